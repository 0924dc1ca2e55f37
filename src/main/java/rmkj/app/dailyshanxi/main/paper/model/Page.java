package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Class Page.
 */
public class Page  extends BaseType implements Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _no
     */
    private String _no;

    /**
     * Field _textBoxList
     */
    private List<TextBox>  _textBoxList = new ArrayList<TextBox>();

    /**
     * Field _articleList
     */
    private List<Article>  _articleList = new ArrayList<Article>();

    /**
     * Field _pageThumbnail
     */
    private String _pageThumbnail;

    /**
     * Field _pageImage
     */
    private String _pageImage;

    /**
     * Field _desc
     */
    private String _desc;

    /**
     * Field _adList
     */
    private List<Ad>  _adList = new ArrayList<Ad>();
    
    /**
     * w and h are kept as strings. Nothing in this class parses them as numbers.
     */
    private String w;
    private String h;
    private String name;

    //----------------/
    //- Constructors -/
    //----------------/
    public Page() {
    	
    }
    
    /**
     * The three lists are stored by reference, not copied, so the caller and this page share them.
     * Passing null makes later add, get or count calls on that list throw NullPointerException.
     */
    public Page(String _no, List<TextBox> _textBoxList,
			List<Article> _articleList, String _pageThumbnail,
			String _pageImage, String _desc, List<Ad> _adList, String w,
			String h, String name) {
		// This runs BaseType's constructor, so id starts out null and must be set separately.
		super();
		this._no = _no;
		this._textBoxList = _textBoxList;
		this._articleList = _articleList;
		this._pageThumbnail = _pageThumbnail;
		this._pageImage = _pageImage;
		this._desc = _desc;
		this._adList = _adList;
		this.w = w;
		this.h = h;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list, so changes made through it show up in this page and in getTextBox.
	 */
	public List<TextBox> get_textBoxList() {
		return _textBoxList;
	}

	/**
	 * Replaces the list itself. Iterators and enumerations taken earlier keep reading the old
	 * list.
	 */
	public void set_textBoxList(List<TextBox> _textBoxList) {
		this._textBoxList = _textBoxList;
	}

	/**
	 * Returns the live list, so changes made through it show up in this page and in getArticle.
	 */
	public List<Article> get_articleList() {
		return _articleList;
	}

	/**
	 * Replaces the list itself. Iterators and enumerations taken earlier keep reading the old
	 * list.
	 */
	public void set_articleList(List<Article> _articleList) {
		this._articleList = _articleList;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	/**
	 * The string leaves out name and the inherited id. Each list prints through its elements' own
	 * toString.
	 */
	@Override
	public String toString() {
		return "Page [_no=" + _no + ", _textBoxList=" + _textBoxList
				+ ", _articleList=" + _articleList + ", _pageThumbnail="
				+ _pageThumbnail + ", _pageImage=" + _pageImage + ", _desc="
				+ _desc + ", _adList=" + _adList + ", w=" + w + ", h=" + h
				+ "]";
	}

	//-----------/
    //- Methods -/
    //-----------/

    /**
     * Method addAd
     * 
     * @param vAd the Ad to add
     */
    public void addAd(Ad vAd)
        throws java.lang.IndexOutOfBoundsException {
        // Nulls and duplicates are both accepted. removeAd later drops only the first equal entry.
        _adList.add(vAd);
    } //-- void addAd(Ad) 

    /**
     * Method addAd
     * @param index
     * 
     * @param vAd the Ad to add
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public void addAd(int index, Ad vAd)
        throws java.lang.IndexOutOfBoundsException {
        // The index may equal getAdCount() to append. Outside [0..count] the list itself throws
        // IndexOutOfBoundsException.
        _adList.add(index, vAd);
    } //-- void addAd(int, Ad) 

    /**
     * Method addArticle
     * 
     * @param vArticle the Article to add
     */
    public void addArticle(Article vArticle)
        throws java.lang.IndexOutOfBoundsException {
        // Nulls and duplicates are both accepted, as with ads.
        _articleList.add(vArticle);
    } //-- void addArticle(Article) 

    /**
     * Method addArticle
     * @param index
     * 
     * @param vArticle the Article to add
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public void addArticle(int index, Article vArticle)
        throws java.lang.IndexOutOfBoundsException {
        // The index range is [0..count], the same as addAd(int, Ad).
        _articleList.add(index, vArticle);
    } //-- void addArticle(int, Article) 

    /**
     * Method addTextBox
     * 
     * @param vTextBox the TextBox to add
     */
    public void addTextBox(TextBox vTextBox)
        throws java.lang.IndexOutOfBoundsException {
        // Nulls and duplicates are both accepted, as with ads.
        _textBoxList.add(vTextBox);
    } //-- void addTextBox(TextBox) 

    /**
     * Method addTextBox
     * @param index
     * 
     * @param vTextBox the TextBox to add
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public void addTextBox(int index, TextBox vTextBox)
        throws java.lang.IndexOutOfBoundsException {
        // The index range is [0..count], the same as addAd(int, Ad).
        _textBoxList.add(index, vTextBox);
    } //-- void addTextBox(int, TextBox) 

    /**
     * Method enumerateAd
     * 
     * @return an Enumeration
     */
    public Enumeration<Ad> enumerateAd()
    {
        // The enumeration reads the live list. Changing the ads while enumerating makes the next
        // call throw ConcurrentModificationException.
        return Collections.enumeration(_adList);
    } //-- java.util.Enumeration enumerateAd() 

    /**
     * Method enumerateArticle
     * 
     * @return an Enumeration
     */
    public Enumeration<Article> enumerateArticle()
    {
        // Reads the live article list, with the same rule as enumerateAd.
        return Collections.enumeration(_articleList);
    } //-- java.util.Enumeration enumerateArticle() 

    /**
     * Method enumerateTextBox
     * 
     * @return an Enumeration
     */
    public Enumeration<TextBox> enumerateTextBox()
    {
        // Reads the live text box list, with the same rule as enumerateAd.
        return Collections.enumeration(_textBoxList);
    } //-- java.util.Enumeration enumerateTextBox() 

    /**
     * Method getAd
     * 
     * @param index
     * @return the value of the Ad at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public Ad getAd(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _adList.size()) {
            // For an empty list the message reads "[0..-1]", because size() - 1 is -1.
            throw new IndexOutOfBoundsException("getAd: Index value '" + index + "' not in range [0.." + (_adList.size() - 1) + "]");
        }
        
        return _adList.get(index);
    } //-- Ad getAd(int) 

    /**
     * Method getAd
     * 
     * @return the array of Ad
     */
    public Ad[] getAd()
    {
        Ad[] array = new Ad[0];
        // With a zero-length array, toArray allocates a new array of the right type. The caller
        // gets a copy, and writing into it does not change this page.
        return _adList.toArray(array);
    } //-- Ad[] getAd() 

    /**
     * Method getAdCount
     * 
     * @return the size of this collection
     */
    public int getAdCount()
    {
        return _adList.size();
    } //-- int getAdCount() 

    /**
     * Method getArticle
     * 
     * @param index
     * @return the value of the Article at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public Article getArticle(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _articleList.size()) {
            // For an empty list the message reads "[0..-1]", as in getAd.
            throw new IndexOutOfBoundsException("getArticle: Index value '" + index + "' not in range [0.." + (_articleList.size() - 1) + "]");
        }
        
        return _articleList.get(index);
    } //-- Article getArticle(int) 

    /**
     * Method getArticle
     * 
     * @return the array of Article
     */
    public Article[] getArticle()
    {
        Article[] array = new Article[0];
        // Returns a fresh copy, as in getAd().
        return _articleList.toArray(array);
    } //-- Article[] getArticle() 

    /**
     * Method getArticleCount
     * 
     * @return the size of this collection
     */
    public int getArticleCount()
    {
        return _articleList.size();
    } //-- int getArticleCount() 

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
     * Returns the value of field 'no'.
     * 
     * @return the value of field 'No'.
     */
    public String getNo()
    {
        return this._no;
    } //-- java.lang.String getNo() 

    /**
     * Returns the value of field 'pageImage'.
     * 
     * @return the value of field 'PageImage'.
     */
    public String getPageImage()
    {
        return this._pageImage;
    } //-- java.lang.String getPageImage() 

    /**
     * Returns the value of field 'pageThumbnail'.
     * 
     * @return the value of field 'PageThumbnail'.
     */
    public String getPageThumbnail()
    {
        return this._pageThumbnail;
    } //-- java.lang.String getPageThumbnail() 

    /**
     * Method getTextBox
     * 
     * @param index
     * @return the value of the TextBox at the given index
     * @throws java.lang.IndexOutOfBoundsException if the index is out of bounds
     */
    public TextBox getTextBox(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _textBoxList.size()) {
            // For an empty list the message reads "[0..-1]", as in getAd.
            throw new IndexOutOfBoundsException("getTextBox: Index value '" + index + "' not in range [0.." + (_textBoxList.size() - 1) + "]");
        }
        
        return _textBoxList.get(index);
    } //-- TextBox getTextBox(int) 

    /**
     * Method getTextBox
     * 
     * @return the array of TextBox
     */
    public TextBox[] getTextBox()
    {
        TextBox[] array = new TextBox[0];
        // Returns a fresh copy, as in getAd().
        return _textBoxList.toArray(array);
    } //-- TextBox[] getTextBox() 

    /**
     * Method getTextBoxCount
     * 
     * @return the size of this collection
     */
    public int getTextBoxCount()
    {
        return _textBoxList.size();
    } //-- int getTextBoxCount() 

    /**
     * Method iterateAd
     * 
     * @return an Iterator
     */
    public Iterator<Ad> iterateAd()
    {
        // remove() on this iterator deletes ads from this page directly.
        return _adList.iterator();
    } //-- java.util.Iterator iterateAd() 

    /**
     * Method iterateArticle
     * 
     * @return an Iterator
     */
    public Iterator<Article> iterateArticle()
    {
        // remove() on this iterator deletes articles from this page directly.
        return _articleList.iterator();
    } //-- java.util.Iterator iterateArticle() 

    /**
     * Method iterateTextBox
     * 
     * @return an Iterator
     */
    public Iterator<TextBox> iterateTextBox()
    {
        // remove() on this iterator deletes text boxes from this page directly.
        return _textBoxList.iterator();
    } //-- java.util.Iterator iterateTextBox() 

    /**
     * Method removeAd
     * 
     * @param vAd the Ad to remove
     * @return true if the Ad was removed, false otherwise.
     */
    public boolean removeAd(Ad vAd)
    {
        // Matches by equals and removes only the first match. Returns false when nothing matched.
        boolean removed = _adList.remove(vAd);
        return removed;
    } //-- boolean removeAd(Ad) 

    /**
     * Method removeAdAt
     * 
     * @param index
     * @return the element removed from the collection
     */
    public Ad removeAdAt(int index)
    {
        // There is no bounds check of its own here. A bad index throws the list's own
        // IndexOutOfBoundsException.
        Object obj = _adList.remove(index);
        return (Ad) obj;
    } //-- Ad removeAdAt(int) 

    /**
     * Method removeAllAd
     */
    public void removeAllAd()
    {
        _adList.clear();
    } //-- void removeAllAd() 

    /**
     * Method removeAllArticle
     */
    public void removeAllArticle()
    {
        _articleList.clear();
    } //-- void removeAllArticle() 

    /**
     * Method removeAllTextBox
     */
    public void removeAllTextBox()
    {
        _textBoxList.clear();
    } //-- void removeAllTextBox() 

    /**
     * Method removeArticle
     * 
     * @param vArticle the Article to remove
     * @return true if the Article was removed, false otherwise.
     */
    public boolean removeArticle(Article vArticle)
    {
        // Removes only the first equal article, as in removeAd.
        boolean removed = _articleList.remove(vArticle);
        return removed;
    } //-- boolean removeArticle(Article) 

    /**
     * Method removeArticleAt
     * 
     * @param index
     * @return the element removed from the collection
     */
    public Article removeArticleAt(int index)
    {
        // There is no bounds check of its own, as in removeAdAt.
        Object obj = _articleList.remove(index);
        return (Article) obj;
    } //-- Article removeArticleAt(int) 

    /**
     * Method removeTextBox
     * 
     * @param vTextBox the TextBox to remove
     * @return true if the TextBox was removed, false otherwise.
     */
    public boolean removeTextBox(TextBox vTextBox)
    {
        // Removes only the first equal text box, as in removeAd.
        boolean removed = _textBoxList.remove(vTextBox);
        return removed;
    } //-- boolean removeTextBox(TextBox) 

    /**
     * Method removeTextBoxAt
     * 
     * @param index
     * @return the element removed from the collection
     */
    public TextBox removeTextBoxAt(int index)
    {
        // There is no bounds check of its own, as in removeAdAt.
        Object obj = _textBoxList.remove(index);
        return (TextBox) obj;
    } //-- TextBox removeTextBoxAt(int) 

    /**
     * Method setAd
     * 
     * @param index
     * @param vAd the Ad to set
     * @throws java.lang.IndexOutOfBoundsException if the index
     * is out of bounds.
     */
    public void setAd(int index, Ad vAd)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _adList.size()) {
            // Unlike addAd(int, Ad), an index equal to the count is rejected, because set only
            // replaces existing slots.
            throw new IndexOutOfBoundsException("setAd: Index value '" + index + "' not in range [0.." + (_adList.size() - 1) + "]");
        }
        
        _adList.set(index, vAd);
    } //-- void setAd(int, Ad) 

    /**
     * Method setAd
     * 
     * @param adArray
     */
    public void setAd(Ad[] adArray)
    {
        //-- copy array
        _adList.clear();
        
        // Elements are copied one by one, so later changes to the array do not reach the list. A
        // null array throws after the old ads are already cleared.
        for (int i = 0; i < adArray.length; i++) {
                _adList.add(adArray[i]);
        }
    } //-- void setAd(Ad[]) 

    /**
     * Method setArticle
     * 
     * @param index
     * @param vArticle the Article to set
     * @throws java.lang.IndexOutOfBoundsException if the index
     * is out of bounds.
     */
    public void setArticle(int index, Article vArticle)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _articleList.size()) {
            // An index equal to the count is rejected, as in setAd.
            throw new IndexOutOfBoundsException("setArticle: Index value '" + index + "' not in range [0.." + (_articleList.size() - 1) + "]");
        }
        
        _articleList.set(index, vArticle);
    } //-- void setArticle(int, Article) 

    /**
     * Method setArticle
     * 
     * @param articleArray
     */
    public void setArticle(Article[] articleArray)
    {
        //-- copy array
        _articleList.clear();
        
        // Clears first, then copies. A null array leaves the article list empty and throws.
        for (int i = 0; i < articleArray.length; i++) {
                _articleList.add(articleArray[i]);
        }
    } //-- void setArticle(Article[]) 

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
     * Sets the value of field 'no'.
     * 
     * @param no the value of field 'no'.
     */
    public void setNo(String no)
    {
        this._no = no;
    } //-- void setNo(java.lang.String) 

    /**
     * Sets the value of field 'pageImage'.
     * 
     * @param pageImage the value of field 'pageImage'.
     */
    public void setPageImage(String pageImage)
    {
        this._pageImage = pageImage;
    } //-- void setPageImage(java.lang.String) 

    /**
     * Sets the value of field 'pageThumbnail'.
     * 
     * @param pageThumbnail the value of field 'pageThumbnail'.
     */
    public void setPageThumbnail(String pageThumbnail)
    {
        this._pageThumbnail = pageThumbnail;
    } //-- void setPageThumbnail(java.lang.String) 

    /**
     * Method setTextBox
     * 
     * @param index
     * @param vTextBox the TextBox to set
     * @throws java.lang.IndexOutOfBoundsException if the index
     * is out of bounds.
     */
    public void setTextBox(int index, TextBox vTextBox)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if (index < 0 || index >= _textBoxList.size()) {
            // An index equal to the count is rejected, as in setAd.
            throw new IndexOutOfBoundsException("setTextBox: Index value '" + index + "' not in range [0.." + (_textBoxList.size() - 1) + "]");
        }
        
        _textBoxList.set(index, vTextBox);
    } //-- void setTextBox(int, TextBox) 

    /**
     * Method setTextBox
     * 
     * @param textBoxArray
     */
    public void setTextBox(TextBox[] textBoxArray)
    {
        //-- copy array
        _textBoxList.clear();
        
        // Clears first, then copies. A null array leaves the text box list empty and throws.
        for (int i = 0; i < textBoxArray.length; i++) {
                _textBoxList.add(textBoxArray[i]);
        }
    } //-- void setTextBox(TextBox[]) 

}
