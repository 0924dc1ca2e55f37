package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;

/**
 * Class Audio.
 */
public class Audio extends rmkj.app.dailyshanxi.main.paper.model.BaseType implements Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _url
     */
    private String _url;

    /**
     * Field _ext
     */
    private String _ext;

    /**
     * Field _desc
     */
    private String _desc;


    //----------------/
    //- Constructors -/
    //----------------/

    public Audio() {
        // The id field and its accessors come from BaseType. This class adds only url, ext and
        // desc.
        super();
    }

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'desc'.
     * 
     * @return the value of field 'Desc'.
     */
    public String getDesc()
    {
        return this._desc;
    } //-- java.lang.String getDesc() 

    /**
     * Returns the value of field 'ext'.
     * 
     * @return the value of field 'Ext'.
     */
    public String getExt()
    {
        // ext is stored on its own and is not derived from url here.
        return this._ext;
    } //-- java.lang.String getExt() 

    /**
     * Returns the value of field 'url'.
     * 
     * @return the value of field 'Url'.
     */
    public String getUrl()
    {
        return this._url;
    } //-- java.lang.String getUrl() 

    /**
     * Sets the value of field 'desc'.
     * 
     * @param desc the value of field 'desc'.
     */
    public void setDesc(String desc)
    {
        this._desc = desc;
    } //-- void setDesc(java.lang.String) 

    /**
     * Sets the value of field 'ext'.
     * 
     * @param ext the value of field 'ext'.
     */
    public void setExt(String ext)
    {
        this._ext = ext;
    } //-- void setExt(java.lang.String) 

    /**
     * Sets the value of field 'url'.
     * 
     * @param url the value of field 'url'.
     */
    public void setUrl(String url)
    {
        // Stored exactly as given. Null or empty values are not checked.
        this._url = url;
    } //-- void setUrl(java.lang.String) 

}
