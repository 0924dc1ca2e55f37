package rmkj.app.dailyshanxi.main.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Class Articles.
 */
public class Articles implements Serializable {


    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _articleList
     */
    private List<Article>  _articleList = new ArrayList<Article>();


    //----------------/
    //- Constructors -/
    //----------------/

    public Articles() {
    }

    //-----------/
    //- Methods -/
    //-----------/

    /**
     * Method addArticle
     * 
     * @param vArticle the Article to add
     */
    public void addArticle(Article vArticle)
        throws java.lang.IndexOutOfBoundsException {
        // Nulls and duplicates are both accepted. removeArticle later drops only the first equal
        // entry.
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
        // The index may equal getArticleCount() to append. Outside [0..count] the list itself
        // throws IndexOutOfBoundsException.
        _articleList.add(index, vArticle);
    } //-- void addArticle(int, Article) 

    /**
     * Method enumerateArticle
     * 
     * @return an Enumeration
     */
    public Enumeration<Article> enumerateArticle()
    {
        // The enumeration reads the live list. Adding or removing articles while enumerating makes
        // the next call throw ConcurrentModificationException.
        return Collections.enumeration(_articleList);
    } //-- java.util.Enumeration enumerateArticle() 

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
            // For an empty list the message reads "[0..-1]", because size() - 1 is -1.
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
        // With a zero-length array, toArray allocates a new array of the right type. The caller
        // gets a copy, and writing into it does not change this list.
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
     * Method iterateArticle
     * 
     * @return an Iterator
     */
    public Iterator<Article> iterateArticle()
    {
        // remove() on this iterator deletes from this list directly.
        return _articleList.iterator();
    } //-- java.util.Iterator iterateArticle() 

    /**
     * Method removeAllArticle
     */
    public void removeAllArticle()
    {
        _articleList.clear();
    } //-- void removeAllArticle() 

    /**
     * Method removeArticle
     * 
     * @param vArticle the Article to remove
     * @return true if the Article was removed, false otherwise.
     */
    public boolean removeArticle(Article vArticle)
    {
        // Matches by equals and removes only the first match. Returns false when nothing matched.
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
        // There is no bounds check of its own here. A bad index throws the list's own
        // IndexOutOfBoundsException, with the list's message.
        Object obj = _articleList.remove(index);
        return (Article) obj;
    } //-- Article removeArticleAt(int) 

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
            // Unlike addArticle(int, Article), an index equal to the count is rejected, because
            // set only replaces existing slots.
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
        
        // Elements are copied one by one, so later changes to the array do not reach the list. A
        // null array throws after the old contents are already cleared.
        for (int i = 0; i < articleArray.length; i++) {
                _articleList.add(articleArray[i]);
        }
    } //-- void setArticle(Article[]) 

}
