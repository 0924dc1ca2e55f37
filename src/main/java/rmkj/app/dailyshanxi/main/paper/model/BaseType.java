package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;

/**
 * Class BaseType.
 */
public class BaseType implements Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _id
     */
    private String _id;


    //----------------/
    //- Constructors -/
    //----------------/

    public BaseType() {
        // Audio, Image and Page inherit id from here. setId stores any value, including null,
        // without checks.
        super();
    }

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'id'.
     * 
     * @return the value of field 'Id'.
     */
    public String getId()
    {
        return this._id;
    } //-- java.lang.String getId() 

    /**
     * Sets the value of field 'id'.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(String id)
    {
        this._id = id;
    } //-- void setId(java.lang.String) 

}
