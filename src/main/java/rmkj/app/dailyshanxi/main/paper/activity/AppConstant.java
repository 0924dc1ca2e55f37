/*
 * Collects the constants the paper screens share: the server base address, paging sizes, the
 * storage folder name, media type strings, the server request paths and a set of action strings.
 * Fields declared in an interface are implicitly public, static and final, so a class can read
 * them as AppConstant.X or by implementing the interface. The PaperAPI paths are relative. A
 * caller joins one to SERVER_ADDRESS, and a path that ends in "=" needs its id written straight
 * after it.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

/**
 * @ClassName: AppConstant
 * @Description: 常量类
 */
public interface AppConstant {

	/**
	 * The base that ArticleDetailActivity.imageUrl puts in front of the file path. Changing it
	 * moves every image address built there.
	 */
	static final String SERVER_ADDRESS = "http://news-server.example";
	
	static final String ZIXUN_ADDRESS = "http://192.168.1.79:8080";//咨询

	static final int PAGE_ITEM_COUNT = 6;// 版面导航页面显示item数量

	static final int PAPER_LIST_NUM = 60;// 报纸list列表每次请求数量

	/**
	 * app sd card存储路径
	 */
	static final String PAGE_SD_PATH = "sxrb";

	/**
	 * @ClassName: MIME
	 * @Description: 媒体类型
	 */
	public static class MIME {
		/**
		 * Media type strings, written as the standard MIME names for XML and JSON bodies.
		 */
		public static final String APPLICATION_XML = "application/xml";
		public static final String APPLICATION_JSON = "application/json";

	}

	/**
	 * @ClassName: PageAPI
	 * @Description: 获取报纸版面的相关数据api
	 */
	public static class PageAPI {
	}

	/**
	 * @ClassName: PaperAPI
	 * @Description: 获取报纸的相关数据api
	 */
	public static class PaperAPI {
		// 最新报纸
		public static final String LAST_PAPER = "/do/paper/latest";
		// 报纸列表
		public static final String LIST_PAPER = "/do/paper/list";
		// 报纸信息
		public static final String OVERVIEW_PAPER = "/do/paper?paperid=";
		// 报纸版面
		public static final String LIST_PAGES = "/do/paper/pages";
		// 版面文章
		public static final String LIST_ARTICLE = "/do/page/article";
		// 版面图片
		public static final String PAGE_IMAGE = "/do/image/list";
		// 版面图片文章
		public static final String ALL_TEXTBOXS = "/do/page/textbox?paperid=";

		// 文件下载
		public static final String DOWNLOAD_FILE = "/do/paper/file";
		// 整版图片、文章
		public static final String ALL_PAPER = "/do/paper/pages?paperid=";
		// 整版PDF
		public static final String DOWNLOAD_PAPER = "/do/paper/download?paperid=";
		// 获取专刊宣传的地址
		public static final String INTRODUCTION_PAPER = "/do/paper/promote?paperid=";
		// 整版PDF整包大小
		public static final String ZIP_SIZE = "/do/paper/size?paperid=";

		// 文章里的所有图片
		public static final String DOWNLOAD_IMAGE = "/do/paper/file?paperid=";

		// 分辨率 
		public static final String PAPERLIST_IMAGE = "/do/image?width=182&height=263";
	}

	/**
	 * Each action is a separate constant string. Any code that compares against these values has
	 * to use the exact text, suffix included.
	 */
	public static class PaperAction {
		public static final String ACTION_BOOKSHELF = "bookshelf.paper.com";
		public static final String ACTION_PAPERGWLL = "papergwll.paper.com";
		public static final String ACTION_SEARC = "searc.paper.com";
		public static final String ACTION_STOPDOWNLOAD = "stopdownload.paper.com";
		public static final String ACTION_JINDU = "jindu.paper.com";
		public static final String ACTION_READPAPER = "readpaper.paper.com";
		public static final String ACTION_GWLLIMAGE = "gwllImage.paper.com";
		public static final String ACTION_PAGENAVI = "pagenavi.paper.com";
		public static final String ACTION_READPAPEROFFLINE = "readpaperoffline.paper.com";
		public static final String ACTION_DOWNLOADRUNLIST = "downloadrunlist.paper.com";
		public static final String ACTION_DOWNLOADFAILLIST = "downloadfaillist.paper.com";
		public static final String ACTION_LISTARTICLE = "listarticle.paper.com";
		public static final String ACTION_ARTICLENAVI = "articlenavi.paper.com";
		public static final String ACTION_OFFLINEARTICLENAVI = "offlinearticlenavi.paper.com";
		public static final String ACTION_PAPERLAST = "paperlast.paper.com";
		public static final String ACTION_PIC = "pic.paper.com";
		public static final String ACTION_SECONDREADPAPER = "second.readpaper.paper.com";  	
		public static final String ACTION_SECONDREADPAPEROFFLIE = "secondoffline.readpaper.paper.com";  
		  
		  
	}
}
