/*
 * Lists the houses in the same area as one listing, taken from the DetailsBean passed in the
 * "list" extra. Tapping a row opens DetailsActivity for that row's goods id, and the back button
 * closes the screen.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.Adapter.SameListViewAdapter;
import com.bean.DetailsBean;
import com.example.xungewo.R;

import java.util.List;

public class SameHouseActivity extends FragmentActivity {

	private ListView listView;
	private List<DetailsBean.Same_area_list> personlist;
	private SameListViewAdapter adapter;
	private Button button;
	public int stype = 1;
	private DetailsBean detailsBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sameplotdetails);
		// The launching screen has to put a Serializable DetailsBean under "list"; its same-area
		// list then backs the adapter directly.
		detailsBean = (DetailsBean) this.getIntent().getExtras().getSerializable("list");// 取得bundle
		personlist = detailsBean.getSame_area_list();
		button = (Button) findViewById(R.id.same_back);
		listView = (ListView) findViewById(R.id.same_list);
		adapter = new SameListViewAdapter(this, personlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SameHouseActivity.this, DetailsActivity.class);
				// A row position indexes straight into personlist because the adapter was built on
				// the same list; the goods id travels under the "id" extra.
				intent.putExtra("id", personlist.get(position).getGoods_id());
				startActivity(intent);
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
