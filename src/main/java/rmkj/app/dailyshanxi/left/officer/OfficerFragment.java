/*
 * Shows two grids of officials from the officer-list API, one fed by list and one by citylist, and
 * opens the report screen for the tapped official. The inflated view and its LoadData are created
 * once and kept in fields, so later onCreateView calls reuse them and only request again when
 * nothing is cached or in flight. The loader's completion callback fills the grids, and each cell
 * carries its OfficerEntity into the next Activity.
 */
package rmkj.app.dailyshanxi.left.officer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.OffecerArrayEntity;
import rmkj.app.dailyshanxi.network.zxs.LoadData;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;

import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpResult;

public class OfficerFragment extends AppFragment {
	View mainView;
	GridView gridView1;
	GridView gridView2;
	LoadData<OffecerArrayEntity> loadData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuse the cached view, detaching it from its previous parent
		if (mainView != null) {
			// A view can have only one parent, so the cached view is removed from its old
			// container before being returned again.
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				parent.removeView(mainView);
			}
			// Requests again only when no load is running and nothing is cached, which avoids a
			// duplicate request.
			if (!loadData._isLoading() && !loadData._hasCache()) {
				loadData._loadData();
			}
			return mainView;
		}
		mainView = inflater.inflate(R.layout.add_fragment_officials, container,
				false);
		gridView1 = (GridView) mainView.findViewById(R.id.gridview_1);
		gridView2 = (GridView) mainView.findViewById(R.id.gridview_2);

		loadData = new LoadData<OffecerArrayEntity>(LoadData.API.getOfficerList,
				getActivity()) {

			@Override
			protected void __onComplete(int id,
					Lib_BaseHttpRequestData.RequestData requestData,
					Lib_HttpResult<OffecerArrayEntity> result) {
				// Each section is made visible and given an adapter only when its list has
				// entries; an empty list leaves that section untouched.
				if (result.getData().list.size() != 0) {
					mainView.findViewById(R.id.layout1).setVisibility(
							View.VISIBLE);
					gridView1.setAdapter(new Adapter(OfficerFragment.this.getActivity(), result
							.getData().list));
				}
				if (result.getData().citylist.size() != 0) {
					mainView.findViewById(R.id.layout2).setVisibility(
							View.VISIBLE);
					gridView2.setAdapter(new Adapter(OfficerFragment.this.getActivity(), result
							.getData().citylist));
				}
			}
		};
		loadData._loadData();
		return mainView;
	}

	public class Adapter extends _BaseAdapter<OfficerEntity> {

		public Adapter(Context context, List<OfficerEntity> list) {
			super(context, list);
		}

		@Override
		public View getView(LayoutInflater inflater, OfficerEntity bean,
				int position, View convertView, ViewGroup parent) {
			// The code uses index 0 as the row view and indexes 1 to 3 as the three ids passed, in
			// the same order.
			View[] vs = _getViewHolder(inflater, convertView, parent,
					R.layout.add_list_item_officials_grid_item, R.id.iv_icon,
					R.id.tv_name, R.id.tv_job);
			OfficerFragment.this.imageLoader.displayImage(bean.head, (ImageView) vs[1], OfficerFragment.this.options);
			((TextView) vs[2]).setText(bean.name);
			((TextView) vs[3]).setText(bean.job);
			// A new listener is set on each getView call, so a recycled row opens the bean for its
			// current position.
			vs[0].setOnClickListener(new officialsOnClick(bean));
			return vs[0];
		}

	}

	private class officialsOnClick implements View.OnClickListener {
		OfficerEntity officer;

		public officialsOnClick(OfficerEntity officer) {
			this.officer = officer;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),
					OfficerMainInfoActivity.class);
			intent.putExtra(OfficerMainInfoActivity._EXTRA_SERIALIZABLE, officer);
			startActivity(intent);
		}

	}
}
