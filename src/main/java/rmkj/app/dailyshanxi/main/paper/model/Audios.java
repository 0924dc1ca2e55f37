package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Class Audios.
 */
public class Audios implements Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _audioList
     */
    private List<Audio>  _audioList = new ArrayList<Audio>();


    //----------------/
    //- Constructors -/
    //----------------/

    public Audios() {
    }

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method addAudio
     * 
     * @param vAudio the Audio to add
     */
    public void addAudio(Audio vAudio)
        throws java.lang.IndexOutOfBoundsException {
        // Nulls and duplicates are both accepted. removeAudio later drops only the first equal
        // entry.
        _audioList.add(vAudio);
    } //-- void addAudio(Audio) 

    /**
     * Method addAudio
     * @param index
     * 
     * @param vAudio the Audio to add
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public void addAudio(int index, Audio vAudio)
        throws java.lang.IndexOutOfBoundsException {
        // The index may equal getAudioCount() to append. Outside [0..count] the list itself throws
        // IndexOutOfBoundsException.
        _audioList.add(index, vAudio);
    } //-- void addAudio(int, Audio) 

    /**
     * Method enumerateAudio
     * 
     * @return an Enumeration
     */
    public Enumeration<Audio> enumerateAudio()
    {
        // The enumeration reads the live list. Adding or removing audios while enumerating makes
        // the next call throw ConcurrentModificationException.
        return Collections.enumeration(_audioList);
    } //-- java.util.Enumeration enumerateAudio() 

    /**
     * Method getAudio
     * 
     * @param index
     * @return the value of the Audio at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public Audio getAudio(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _audioList.size()) {
            // For an empty list the message reads "[0..-1]", because size() - 1 is -1.
            throw new IndexOutOfBoundsException("getAudio: Index value '" + index + "' not in range [0.." + (_audioList.size() - 1) + "]");
        }
        
        return _audioList.get(index);
    } //-- Audio getAudio(int) 

    /**
     * Method getAudio
     * 
     * @return the array of Audio
     */
    public Audio[] getAudio()
    {
        Audio[] array = new Audio[0];
        // With a zero-length array, toArray allocates a new array of the right type. The caller
        // gets a copy, and writing into it does not change this list.
        return _audioList.toArray(array);
    } //-- Audio[] getAudio() 

    /**
     * Method getAudioCount
     * 
     * @return the size of this collection
     */
    public int getAudioCount()
    {
        return _audioList.size();
    } //-- int getAudioCount() 

    /**
     * Method iterateAudio
     * 
     * @return an Iterator
     */
    public Iterator<Audio> iterateAudio()
    {
        // remove() on this iterator deletes from this list directly.
        return _audioList.iterator();
    } //-- java.util.Iterator iterateAudio() 

    /**
     * Method removeAllAudio
     */
    public void removeAllAudio()
    {
        _audioList.clear();
    } //-- void removeAllAudio() 

    /**
     * Method removeAudio
     * 
     * @param vAudio the Audio to remove
     * @return true if the Audio was removed, false otherwise.
     */
    public boolean removeAudio(Audio vAudio)
    {
        // Matches by equals and removes only the first match. Returns false when nothing matched.
        boolean removed = _audioList.remove(vAudio);
        return removed;
    } //-- boolean removeAudio(Audio) 

    /**
     * Method removeAudioAt
     * 
     * @param index
     * @return the element removed from the collection
     */
    public Audio removeAudioAt(int index)
    {
        // There is no bounds check of its own here. A bad index throws the list's own
        // IndexOutOfBoundsException.
        Object obj = _audioList.remove(index);
        return (Audio) obj;
    } //-- Audio removeAudioAt(int) 

    /**
     * Method setAudio
     * 
     * @param index
     * @param vAudio the Audio to set
     * @throws java.lang.IndexOutOfBoundsException if the index
     * is out of bounds.
     */
    public void setAudio(int index, Audio vAudio)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _audioList.size()) {
            // Unlike addAudio(int, Audio), an index equal to the count is rejected, because set
            // only replaces existing slots.
            throw new IndexOutOfBoundsException("setAudio: Index value '" + index + "' not in range [0.." + (_audioList.size() - 1) + "]");
        }
        
        _audioList.set(index, vAudio);
    } //-- void setAudio(int, Audio) 

    /**
     * Method setAudio
     * 
     * @param audioArray
     */
    public void setAudio(Audio[] audioArray)
    {
        //-- copy array
        _audioList.clear();
        
        // Elements are copied one by one, so later changes to the array do not reach the list. A
        // null array throws after the old contents are already cleared.
        for (int i = 0; i < audioArray.length; i++) {
                _audioList.add(audioArray[i]);
        }
    } //-- void setAudio(Audio[]) 

}
