package zsx.lib.base.widget;

/**
 * 分页列表: 由页码、上一页的最后一项和附加参数得出一页请求的参数。
 */
public interface Lib_OnAutoLoadData<M> {

	/**
	 * @param xPage 页码, 第一页为 0
	 * @param lastData 已加载的最后一项, 第一页为 null
	 * @return 交给 _loadData 的参数
	 */
	Object[] onLoadData(int id, int xPage, M lastData, Object[] addObjectsParams);
}
