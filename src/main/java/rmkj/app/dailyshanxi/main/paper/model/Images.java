package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Class Images.
 */
public class Images implements Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _imageList
     */
    private List<Image>  _imageList = new ArrayList<Image>();


    //----------------/
    //- Constructors -/
    //----------------/

    public Images() {
    }

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method addImage
     * 
     * @param vImage the Image to add
     */
    public void addImage(Image vImage)
        throws java.lang.IndexOutOfBoundsException {
        // Nulls and duplicates are both accepted. removeImage later drops only the first equal
        // entry.
        _imageList.add(vImage);
    } //-- void addImage(Image) 

    /**
     * Method addImage
     * @param index
     * 
     * @param vImage the Image to add
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public void addImage(int index, Image vImage)
        throws java.lang.IndexOutOfBoundsException {
        // The index may equal getImageCount() to append. Outside [0..count] the list itself throws
        // IndexOutOfBoundsException.
        _imageList.add(index, vImage);
    } //-- void addImage(int, Image) 

    /**
     * Method enumerateImage
     * 
     * @return an Enumeration
     */
    public Enumeration<Image> enumerateImage()
    {
        // The enumeration reads the live list. Adding or removing images while enumerating makes
        // the next call throw ConcurrentModificationException.
        return Collections.enumeration(_imageList);
    } //-- java.util.Enumeration enumerateImage() 

    /**
     * Method getImage
     * 
     * @param index
     * @return the value of the Image at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public Image getImage(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _imageList.size()) {
            // For an empty list the message reads "[0..-1]", because size() - 1 is -1.
            throw new IndexOutOfBoundsException("getImage: Index value '" + index + "' not in range [0.." + (_imageList.size() - 1) + "]");
        }
        
        return _imageList.get(index);
    } //-- Image getImage(int) 

    /**
     * Method getImage
     * 
     * @return the array of Image
     */
    public Image[] getImage()
    {
        Image[] array = new Image[0];
        // With a zero-length array, toArray allocates a new array of the right type. The caller
        // gets a copy, and writing into it does not change this list.
        return _imageList.toArray(array);
    } //-- Image[] getImage() 

    /**
     * Method getImageCount
     * 
     * @return the size of this collection
     */
    public int getImageCount()
    {
        return _imageList.size();
    } //-- int getImageCount() 

    /**
     * Method iterateImage
     * 
     * @return an Iterator
     */
    public Iterator<Image> iterateImage()
    {
        // remove() on this iterator deletes from this list directly.
        return _imageList.iterator();
    } //-- java.util.Iterator iterateImage() 

    /**
     * Method removeAllImage
     */
    public void removeAllImage()
    {
        _imageList.clear();
    } //-- void removeAllImage() 

    /**
     * Method removeImage
     * 
     * @param vImage the Image to remove
     * @return true if the Image was removed, false otherwise.
     */
    public boolean removeImage(Image vImage)
    {
        // Matches by equals and removes only the first match. Returns false when nothing matched.
        boolean removed = _imageList.remove(vImage);
        return removed;
    } //-- boolean removeImage(Image) 

    /**
     * Method removeImageAt
     * 
     * @param index
     * @return the element removed from the collection
     */
    public Image removeImageAt(int index)
    {
        // There is no bounds check of its own here. A bad index throws the list's own
        // IndexOutOfBoundsException.
        Object obj = _imageList.remove(index);
        return (Image) obj;
    } //-- Image removeImageAt(int) 

    /**
     * Method setImage
     * 
     * @param index
     * @param vImage the Image to set
     * @throws java.lang.IndexOutOfBoundsException if the index
     * is out of bounds.
     */
    public void setImage(int index, Image vImage)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _imageList.size()) {
            // Unlike addImage(int, Image), an index equal to the count is rejected, because set
            // only replaces existing slots.
            throw new IndexOutOfBoundsException("setImage: Index value '" + index + "' not in range [0.." + (_imageList.size() - 1) + "]");
        }
        
        _imageList.set(index, vImage);
    } //-- void setImage(int, Image) 

    /**
     * Method setImage
     * 
     * @param imageArray
     */
    public void setImage(Image[] imageArray)
    {
        //-- copy array
        _imageList.clear();
        
        // Elements are copied one by one, so later changes to the array do not reach the list. A
        // null array throws after the old contents are already cleared.
        for (int i = 0; i < imageArray.length; i++) {
                _imageList.add(imageArray[i]);
        }
    } //-- void setImage(Image[]) 

}
