/*
 * Shows one newspaper article with its title lines, body text and images, and lets the reader step
 * to the previous or next article in the same list. onCreate reads the article, its page, the list
 * of text boxes and the paper id from the launching intent's extras. It fills the views and builds
 * the image rows through getPictures. The previous and next listeners rebuild the article list
 * from the text boxes and find the shown article by id. They then load its neighbour into the same
 * views. Font size is kept in a static field, so the last size chosen is used again the next time
 * the screen opens within the same process.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.dao.ArticleDaoImp;
import rmkj.app.dailyshanxi.main.paper.dao.IArticleDao;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.util.DefaultGestureListener;
import rmkj.app.dailyshanxi.main.paper.util.ImageAsync;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;

/**
 * Suppresses lint's check for calls newer than the minimum SDK, such as the setTextIsSelectable
 * calls in onCreate.
 */
@SuppressLint("NewApi")
public class ArticleDetailActivity extends BaseActivity {
	
	private LinearLayout nextArticleLayout;//下一篇
	private LinearLayout upArticleLayout;//上一篇 
	private RelativeLayout relativeLayout;
	private LinearLayout linearContent;//正文容器
	
	/**
	 * Each text box carries one article. The order of this list gives the article count and the
	 * order used by previous and next.
	 */
	private List<TextBox> papers;

	private String paperID;

	private TextView articleTitleTv;//标题
	private TextView leadingTitleTv;//副标题
	private TextView subTitleTv;//小标题

	private TextView articleContentTv;//内容
	
	private TextView previousTv;//上一篇
	private TextView nextTv;//下一篇

	private TextView articleNOTv;//当前文章
	private TextView articleCountTv;// 所有文章
	private LinearLayout zoomSmall;// 缩放 - 小
	private LinearLayout zoomBig;// 缩放 - 大
	private ScrollView scrollViewActivity;// 缩放 - 内容滚动区域
	private LinearLayout lineararticle;// 正文内容ID  缩放
	
	private ImageView previousImg;//上一篇 
	private ImageView nextImg;//下一篇 
	private ImageView returnImg;//返回键 
	private ImageView imageView;//文章图片 
	
	private Article article;
	private Page page;

	private DefaultGestureListener gestureDetector;
	/**
	 * Static, so every instance of this screen shares one size. The zoom buttons move it in steps
	 * of 4 within 14 to 22.
	 */
	static long epapertxtsize = 18; // 电子报文章默认的文字大小
	
	/**
	 * Position of the shown article in the list, set again on every previous or next tap.
	 */
	private int articleIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView. The custom title layout is
		// then set after it, in the setFeatureInt call below.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.articledetailtitlebar);
		//标题
		articleTitleTv = (TextView) this.findViewById(R.id.articleTitleTv);//标题
		leadingTitleTv = (TextView) this.findViewById(R.id.leadingTitleTv);//副标题
		subTitleTv = (TextView) this.findViewById(R.id.subTitleTv);//小标题 
		
		articleContentTv = (TextView) this.findViewById(R.id.articleContentTV);//文章内容
		articleContentTv.setTextSize(epapertxtsize);

		zoomSmall = (LinearLayout) this.findViewById(R.id.zoomsmall);//字体减
		zoomBig = (LinearLayout) this.findViewById(R.id.zoombig);//字体加
		scrollViewActivity = (ScrollView) findViewById(R.id.scrollview_article);//文章滚动区域
		lineararticle = (LinearLayout) this.findViewById(R.id.lineararticle);//文章滚动区域
		relativeLayout = (RelativeLayout) findViewById(R.id.articleRelativeLsyout);//文章下一篇上一篇容器
		
		previousTv = (TextView) findViewById(R.id.previousTv);//上一篇
		nextTv = (TextView) findViewById(R.id.nextTv);//下一篇
		
		articleNOTv = (TextView) this.findViewById(R.id.articleNOTv);// 当前文章序号
		articleCountTv = (TextView) this.findViewById(R.id.articleCountTv);// 文章总数

		previousImg = (ImageView) findViewById(R.id.ssImg);//上一篇箭头
		nextImg = (ImageView) findViewById(R.id.sjImg);//下一篇箭头 
		returnImg = (ImageView) findViewById(R.id.returnImg);//返回键图标 
		
		upArticleLayout = (LinearLayout) findViewById(R.id.upArticleLayout);
		nextArticleLayout = (LinearLayout) findViewById(R.id.nextArticleLayout);
		
		linearContent = (LinearLayout) findViewById(R.id.linearcontent);
		// Clears any image rows from the container before getPictures fills it for the first
		// article.
		linearContent.removeAllViewsInLayout();

		zoomSmall.setOnClickListener(new zoomSmallOnClickListener());
		
		zoomBig.setOnClickListener(new zoomBigOnClickListener());
		
		upArticleLayout.setOnClickListener(new PreviousTvOnClickListener());
		nextArticleLayout.setOnClickListener(new NextTvOnClickListener());
		
		returnImg.setOnClickListener(new ReturnOnClickListener());
		
		// The intent has to carry these extras. papers is read with no null check, so its size is
		// taken directly below.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		article = (Article) bundle.getSerializable("article");
		page = (Page) bundle.getSerializable("page");
		papers = (List<TextBox>) bundle.getSerializable("papers");
		paperID = (String) bundle.getSerializable("paperID");
		
		// The passed position is zero-based and the counter shows it one-based, so 0 is shown as
		// "1".
		int articleNO = bundle.getInt("articleNO") + 1;
		int articleCount = papers.size();
		
		articleNOTv.setText(String.valueOf(articleNO));
		articleCountTv.setText(String.valueOf(articleCount));

		// With no article, only the position and the count are filled in. The title lines, body
		// and images stay empty.
		if (article != null) {

			getPictures(article, linearContent);

			articleTitleTv.setText(article.getTitle());
			leadingTitleTv.setText(article.getLeadingTitle());
			subTitleTv.setText(article.getSubTitle());

			// Fake bold draws a heavier title from the normal typeface by changing the paint, not
			// the font.
			TextPaint tp = articleTitleTv.getPaint();
			tp.setFakeBoldText(true);

			// Returns the scroll view to the top so a reused screen starts at the article's
			// beginning.
			scrollViewActivity.scrollTo(0, 0);
			// Html.fromHtml folds line breaks and runs of spaces into single spaces. CRLF is
			// turned into <br>, and each run of four no-break spaces becomes eight &nbsp;
			// entities, which keeps and widens paragraph indents.
			articleContentTv.setText(Html.fromHtml(article.getContent()
					.replaceAll("\r\n", "<br>")
					.replaceAll("\u00a0\u00a0\u00a0\u00a0", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")));
			
			leadingTitleTv.setTextIsSelectable(true);
			articleTitleTv.setTextIsSelectable(true);
			subTitleTv.setTextIsSelectable(true);

		}

	}
	
	// 点击下一篇
	private class NextTvOnClickListener implements OnClickListener {
		/**
		 * Finds the shown article by id in the list built from the text boxes. If it is not last,
		 * the next one is loaded into the same views. With 5 articles and the shown one at index
		 * 4, the test 4 < 4 fails and a toast says it is already the last article.
		 */
		@Override
		public void onClick(View arg0) {
			List<Article> listArticle = new ArrayList<Article>();

			for (int i = 0; i < papers.size(); i++) {
				listArticle.add(papers.get(i).get_article());
			}

			// Taken once before the loop. Matches are checked against the id the article had
			// before the move.
			String articleTitle = getArticleTitle();
			if (listArticle != null) {
				for (int i = 0; i < listArticle.size(); i++) {
					// Ids are trimmed on both sides, so ids that differ only in leading or
					// trailing spaces still match.
					if (articleTitle.trim().equals(
							listArticle.get(i).getId().trim())) {
						articleIndex = i;

						if (articleIndex < listArticle.size() - 1) {
							articleIndex++;

							scrollViewActivity.scrollTo(0, 0);

							article = listArticle.get(articleIndex);

							String title = article.getTitle();
							String content = article.getContent();
							String leadingTitle = article.getLeadingTitle();
							String subTitle = article.getSubTitle();

							articleTitleTv.setText(title);
							leadingTitleTv.setText(leadingTitle);
							subTitleTv.setText(subTitle);

							// Image rows of the old article are removed so that only the new
							// article's pictures appear.
							linearContent.removeAllViewsInLayout();

							getPictures(article, linearContent);

							articleContentTv.setText(Html.fromHtml(content
									.replaceAll("\r\n", "<br>")
									.replaceAll("\u00a0\u00a0\u00a0\u00a0", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")));

							// articleIndex is zero-based. Adding 1 keeps the counter in step with
							// the one onCreate set.
							articleNOTv.setText(String.valueOf(articleIndex+1));
						}else{
							MyToast.showToast(ArticleDetailActivity.this, "已经是最后一篇了！", 1);
						}

					}

				}

			}

		}

	}

	// 点击上一篇
	private class PreviousTvOnClickListener implements OnClickListener {
		/**
		 * Mirrors the next listener. On a match at index i greater than 0, the article at i - 1 is
		 * shown. At index 0 a toast says it is already the first article.
		 */
		@Override
		public void onClick(View arg0) {
			List<Article> listArticle = new ArrayList<Article>();

			for (int i = 0; i < papers.size(); i++) {
				listArticle.add(papers.get(i).get_article());
			}

			String articleTitle = getArticleTitle();
			if (listArticle != null) {
				for (int i = 0; i < listArticle.size(); i++) {
					if (articleTitle.trim().equals(
							listArticle.get(i).getId().trim())) {
						articleIndex = i;

						// Index 0 is the first article, so there is nothing before it to load.
						if (articleIndex > 0) {
							articleIndex--;

							scrollViewActivity.scrollTo(0, 0);

							article = listArticle.get(articleIndex);

							String title = article.getTitle();
							String content = article.getContent();
							String leadingTitle = article.getLeadingTitle();
							String subTitle = article.getSubTitle();

							articleTitleTv.setText(title);
							leadingTitleTv.setText(leadingTitle);
							subTitleTv.setText(subTitle);

							linearContent.removeAllViewsInLayout();

							getPictures(article, linearContent);  

							articleContentTv.setText(Html.fromHtml(content
									.replaceAll("\r\n", "<br>")
									.replaceAll("\u00a0\u00a0\u00a0\u00a0", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")));

							// Shows the new one-based position. With the match at 3, index 2 is
							// loaded and "3" is shown.
							articleNOTv.setText(String.valueOf(articleIndex+1));
						}else{
							MyToast.showToast(ArticleDetailActivity.this, "已经是第一篇了！", 1);
						}

					}

				}

			}
		}

	}
	
	/**
	 * Returns the id of the shown article, not its title. Both listeners compare this value
	 * against article ids.
	 */
	private String getArticleTitle(){
		String articleTitle = article.getId();
		
		return articleTitle;
	} 

	/**
	 * Shrinks the body text by 4 down to 14. From 18 one tap gives 14, and a further tap keeps it
	 * at 14.
	 */
	private class zoomSmallOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (epapertxtsize <= 14) {
				epapertxtsize = 14;
			} else {
				epapertxtsize = epapertxtsize - 4;
			}

			if (articleContentTv != null) {
				articleContentTv.setTextSize(epapertxtsize);
			}

		}

	}

	/**
	 * Enlarges the body text by 4 up to 22. From 18 one tap gives 22, and a further tap keeps it
	 * at 22.
	 */
	private class zoomBigOnClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (epapertxtsize >= 22) {
				epapertxtsize = 22;
			} else {
				epapertxtsize = epapertxtsize + 4;
			}

			if (articleContentTv != null) {
				articleContentTv.setTextSize(epapertxtsize);
			}

		}

	}

	/**
	 * Reads the "pageID" extra and asks the article DAO for the articles of this paper on that
	 * page.
	 */
	private List<Article> getArticlesWithPage() {
		Intent intent = getIntent();
		String pageId = intent.getExtras().getString("pageID");
		IArticleDao articleDao = new ArticleDaoImp();

		List<Article> articles = new ArrayList<Article>();

		articles = articleDao.getArticleWithPage(paperID, pageId);

		return articles;

	}

	/**
	 * For each image of the article, adds a tappable ImageView and a centred caption under it to
	 * the given layout. The image count drives the loop, so an article with 0 images adds nothing.
	 */
	private void getPictures(final Article article, LinearLayout linearLayout) {
		// Always clears linearContent, whatever layout is passed. Both callers pass linearContent,
		// so the old rows go before new ones are added.
		linearContent.removeAllViews();
		
		int imgCount = article.getImageCount();

		List<String> urlString = new ArrayList<String>();
		
		List<String> charString = new ArrayList<String>();

		if (imgCount > 0) {
			for (int i = 0; i < imgCount; i++) {
				imageView = null;
				// Online the URL is the DOWNLOAD_FILE endpoint, with this paper's id and the image's
				// file name as query values (imageUrl).
				urlString.add(imageUrl(article.getImage(i).getUrl()));
				charString.add(article.getImage(i).getDesc());

				imageView = new ImageView(ArticleDetailActivity.this); 
				// The URL stored as the view's tag lets the shared click handler know which image
				// was tapped.
				imageView.setTag(urlString.get(i));
				imageView.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Opens the image screen from picActivity, passing the tapped image's URL
						// under the "imageUrl" extra.
						String imageUrl = v.getTag().toString();
						
						  Intent intent=new Intent();
				          Bundle bundle=new Bundle();
				          bundle.putString("imageUrl",imageUrl);
				          intent.putExtras(bundle);
						  intent.setClass(ArticleDetailActivity.this,picActivity());
						  ArticleDetailActivity.this.startActivity(intent);
					}
					
				});
				
				TextView textView = new TextView(ArticleDetailActivity.this);
				// Captions get the same CRLF to <br> handling as the body before being parsed as
				// HTML.
				textView.setText(Html.fromHtml(charString.get(i).replaceAll("\r\n", "<br>")));
				textView.setTextColor(Color.parseColor("#4F4F4F"));
				// Starts loading the image before the view is added. A drawable that arrives later
				// is set on the same view.
				loadImage(urlString.get(i), imageView);
				
				ViewGroup.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				
				imageView.setScaleType(ImageView.ScaleType.CENTER);//设置位置合适点 

				// The image row takes the full width and height given by its parent. The caption
				// below is full width but only as tall as its text.
				linearLayout.addView(imageView,viewParam);
				
				//图片描述
				textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				linearLayout.addView(textView);

			}

		}

	}

	/** The address of an article image, a file name of this paper. */
	protected String imageUrl(String fileName) {
		// With paper id "123" and file name "a.jpg", this returns SERVER_ADDRESS followed by
		// "/do/paper/file?paperid=123&filename=a.jpg". Being protected, a subclass can override it
		// to build a different address.
		return AppConstant.SERVER_ADDRESS + "/do/paper/file?paperid="
				+ paperID + "&filename=" + fileName;
	}

	/** The screen that shows a tapped image. */
	protected Class<?> picActivity() {
		// Protected, so a subclass can open a different screen for a tapped image.
		return PicBigOrSmallActivity.class;
	}

	/**
	 * Sets a drawable returned straight away by loadDrawable at once. Otherwise the view keeps its
	 * current content until the callback delivers one. Each call creates its own ImageAsync.
	 */
	protected void loadImage(final String url, final ImageView image) {
		ImageAsync async = new ImageAsync();

		Drawable cacheImage = async.loadDrawable(url,
				new ImageAsync.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable) {
						if (image != null) {
							image.setImageDrawable(imageDrawable);
						}

					}

				});

		// Both checks are needed. The null check on the image view also guards the callback, and a
		// null return means the drawable is delivered only through the callback.
		if (image != null && cacheImage != null) {
			image.setImageDrawable(cacheImage);
		}

	}

	// 关闭该页面
	private class ReturnOnClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			ArticleDetailActivity.this.finish();
		}
	}
	
	private class IntoOnClickListener implements OnClickListener {
		/**
		 * Closes the screen the same way the return button does.
		 */
		@Override
		public void onClick(View arg0) {
			ArticleDetailActivity.this.finish();
		}
	}

	/**
	 * The back key sets result code 100 for the caller before closing. Every key, back included,
	 * returns false, so none is reported as handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(100, intent);
			finish();   
		} 
		return false;
	}

	@Override
	protected void onDestroy() { 
		// Only forwards to the base class. The screen has nothing of its own to release.
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		// Only forwards to the base class. No extra work is done when the screen starts.
		super.onStart();
	}

}
