package zsx.lib.base.widget;

/**
 * 分页列表: 由已加载的条数、已加载的最后一项和附加参数得出一页请求的参数。
 */
public interface Lib_OnAutoLoadData<M> {

	/**
	 * @param xPage 已加载的条数 (下一页的起始位置), 第一页为 0
	 * @param lastData 已加载的最后一项, 第一页为 null
	 * @return 交给 _loadData 的参数
	 */
	Object[] onLoadData(int id, int xPage, M lastData, Object[] addObjectsParams);
}
