package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Class Pages.
 */
public class Pages implements Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _pageList
     */
    private List<Page>  _pageList = new ArrayList<Page>();


    //----------------/
    //- Constructors -/
    //----------------/

    public Pages() {
    }

    
    
    /**
     * The list is stored by reference, not copied, so the caller and this object share it. Passing
     * null makes later add, get or count calls throw NullPointerException.
     */
    public Pages(List<Page> _pageList) {
		super();
		this._pageList = _pageList;
	}

	//-----------/
    //- Methods -/
    //-----------/

    /**
     * Method addPage
     * 
     * @param vPage the Page to add
     */
    public void addPage(Page vPage)
        throws java.lang.IndexOutOfBoundsException {
        // Nulls and duplicates are both accepted. removePage later drops only the first equal
        // entry.
        _pageList.add(vPage);
    } //-- void addPage(Page) 

    /**
     * 获取数据
     */
    public List<Page> get_pageList() {
		// Returns the live list, so changes made through it show up in getPage and getPageCount.
		return _pageList;
	}



	/**
	 * Replaces the list itself. Iterators and enumerations taken earlier keep reading the old
	 * list.
	 */
	public void set_pageList(List<Page> _pageList) {
		this._pageList = _pageList;
	}



	/**
     * Method addPage
     * @param index
     * 
     * @param vPage the Page to add
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public void addPage(int index, Page vPage)
        throws java.lang.IndexOutOfBoundsException {
        // The index may equal getPageCount() to append. Outside [0..count] the list itself throws
        // IndexOutOfBoundsException.
        _pageList.add(index, vPage);
    } //-- void addPage(int, Page) 

    /**
     * Method enumeratePage
     * 
     * @return an Enumeration
     */
    public Enumeration<Page> enumeratePage()
    {
        // The enumeration reads the live list. Changing the pages while enumerating makes the next
        // call throw ConcurrentModificationException.
        return Collections.enumeration(_pageList);
    } //-- java.util.Enumeration enumeratePage() 

    /**
     * Method getPage
     * 
     * @param index
     * @return the value of the Page at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public Page getPage(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _pageList.size()) {
            // For an empty list the message reads "[0..-1]", because size() - 1 is -1.
            throw new IndexOutOfBoundsException("getPage: Index value '" + index + "' not in range [0.." + (_pageList.size() - 1) + "]");
        }
        
        return _pageList.get(index);
    } //-- Page getPage(int) 

    /**
     * Method getPage
     * 
     * @return the array of Page
     */
    public Page[] getPage()
    {
        Page[] array = new Page[0];
        // With a zero-length array, toArray allocates a new array of the right type. The caller
        // gets a copy, and writing into it does not change this list.
        return _pageList.toArray(array);
    } //-- Page[] getPage() 

    /**
     * Method getPageCount
     * 
     * @return the size of this collection
     */
    public int getPageCount()
    {
        return _pageList.size();
    } //-- int getPageCount() 

    /**
     * Method iteratePage
     * 
     * @return an Iterator
     */
    public Iterator<Page> iteratePage()
    {
        // remove() on this iterator deletes from this list directly.
        return _pageList.iterator();
    } //-- java.util.Iterator iteratePage() 

    /**
     * Method removeAllPage
     */
    public void removeAllPage()
    {
        _pageList.clear();
    } //-- void removeAllPage() 

    /**
     * Method removePage
     * 
     * @param vPage the Page to remove
     * @return true if the Page was removed, false otherwise.
     */
    public boolean removePage(Page vPage)
    {
        // Matches by equals and removes only the first match. Returns false when nothing matched.
        boolean removed = _pageList.remove(vPage);
        return removed;
    } //-- boolean removePage(Page) 

    /**
     * Method removePageAt
     * 
     * @param index
     * @return the element removed from the collection
     */
    public Page removePageAt(int index)
    {
        // There is no bounds check of its own here. A bad index throws the list's own
        // IndexOutOfBoundsException.
        Object obj = _pageList.remove(index);
        return (Page) obj;
    } //-- Page removePageAt(int) 

    /**
     * Method setPage
     * 
     * @param index
     * @param vPage the Page to set
     * @throws java.lang.IndexOutOfBoundsException if the index
     * is out of bounds.
     */
    public void setPage(int index, Page vPage)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _pageList.size()) {
            // Unlike addPage(int, Page), an index equal to the count is rejected, because set only
            // replaces existing slots.
            throw new IndexOutOfBoundsException("setPage: Index value '" + index + "' not in range [0.." + (_pageList.size() - 1) + "]");
        }
        
        _pageList.set(index, vPage);
    } //-- void setPage(int, Page) 

    /**
     * Method setPage
     * 
     * @param pageArray
     */
    public void setPage(Page[] pageArray)
    {
        //-- copy array
        _pageList.clear();
        
        // This fills whatever list is current, including one shared through the constructor or
        // set_pageList. A null array throws after that list is already cleared.
        for (int i = 0; i < pageArray.length; i++) {
                _pageList.add(pageArray[i]);
        }
    } //-- void setPage(Page[]) 

}
