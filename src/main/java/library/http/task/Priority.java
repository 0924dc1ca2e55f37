package library.http.task;

/** HttpTask优先级 **/
public enum Priority {
	/** UI线程,Top级别*/
	UI_TOP,
	/** UI线程,normal级别*/
	UI_NORMAL,
	/** UI线程,Low级别*/
	UI_LOW,
	
	/** ThreadPool线程, normal级别*/
	DEFAULT,
	/** ThreadPool线程, Top级别*/
	BG_TOP,
	/** ThreadPool线程, normal级别*/
	BG_NORMAL,
	/** ThreadPool线程, Low级别*/
	BG_LOW
}
