package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;

/**
 * Class BooleanResult.
 */
public class BooleanResult implements Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _result
     */
    private boolean _result;

    /**
     * keeps track of state for field: _result
     */
    private boolean _has_result;


    //----------------/
    //- Constructors -/
    //----------------/

    public BooleanResult() {
        super();
    }

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method deleteResult
     */
    public void deleteResult()
    {
        // Only the presence flag is cleared. _result keeps its last value, so getResult still
        // returns it; check hasResult first.
        this._has_result= false;
    } //-- void deleteResult() 

    /**
     * Returns the value of field 'result'.
     * 
     * @return the value of field 'Result'.
     */
    public boolean getResult()
    {
        return this._result;
    } //-- boolean getResult() 

    /**
     * Method hasResult
     */
    public boolean hasResult()
    {
        return this._has_result;
    } //-- boolean hasResult() 

    /**
     * Returns the value of field 'result'.
     * 
     * @return the value of field 'Result'.
     */
    public boolean isResult()
    {
        // Returns the same field as getResult.
        return this._result;
    } //-- boolean isResult() 

    /**
     * Sets the value of field 'result'.
     * 
     * @param result the value of field 'result'.
     */
    public void setResult(boolean result)
    {
        this._result = result;
        // Setting the flag lets hasResult tell an explicit false apart from a result that was
        // never set.
        this._has_result = true;
    } //-- void setResult(boolean) 

}
