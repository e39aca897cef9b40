/*
 * Presents a two-level list picker that opens SousuoDetailsActivity and closes itself once an
 * entry is chosen. onCreate inflates the quyulist layout without a title bar, then fiandView wires
 * both lists and the select button. A tap on the first list highlights the tapped row and reveals
 * the second list. The first-list handler relies on state in poup_adapter, subAdapter and cities.
 * When subAdapter is set, the second list becomes the picker; otherwise the tapped first-list
 * entry is sent directly. The chosen text travels under the "name" extra.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.Adapter.MyAdapter;
import com.Adapter.SubAdapter;
import com.example.xungewo.R;

import java.util.ArrayList;
import java.util.List;

public class QuYuActivity extends FragmentActivity {

	private Button select_Btn;
	private ListView quyu_lv1;
	private ListView quyu_lv2;
	private MyAdapter poup_adapter;
	private SubAdapter subAdapter;

	private String cities[][];
	int i;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, since Android rejects window
		// feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.quyulist);

		fiandView();
	}

	public void fiandView() {
		quyu_lv1 = (ListView) findViewById(R.id.quyu_lv1);
		quyu_lv2 = (ListView) findViewById(R.id.quyu_lv2);

		select_Btn = (Button) findViewById(R.id.select_Btn);

		
		quyu_lv1.setAdapter(poup_adapter);

		quyu_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The handler only reacts when the first list is backed by a MyAdapter; with any
				// other adapter a tap does nothing.
				if (parent.getAdapter() instanceof MyAdapter) {

					// Passes the tapped row to the adapter, and notifyDataSetChanged makes the
					// list rebind its rows so they reflect that selection.
					poup_adapter.setSelectItem(position);
					poup_adapter.notifyDataSetChanged();

					/* 首先设置二级列表不可见 */
					quyu_lv2.setVisibility(View.INVISIBLE);
					/* 通过判断 处理一次点击一级列表 二级列表看得到的情况 */
					if (quyu_lv2.getVisibility() == View.INVISIBLE) {
						quyu_lv2.setVisibility(View.VISIBLE);

						// A null entry in cities for the tapped row clears subAdapter, which
						// routes control to the direct-launch branch below.
						if (cities[position] == null) {
							subAdapter = null;
						}
					}
					if (subAdapter != null) {
						quyu_lv2.setAdapter(subAdapter);
						subAdapter.notifyDataSetChanged();
						// Inside this listener, position and parent refer to the second list, so
						// the name comes from subAdapter's items, not the first list's.
						quyu_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								String name = (String) parent.getAdapter().getItem(position);
								Intent intent = new Intent(QuYuActivity.this,SousuoDetailsActivity.class);
								Bundle bundle=new Bundle();
								bundle.putString("name", name);
								intent.putExtras(bundle);
								startActivity(intent);
								// Finishing after startActivity drops this picker from the back
								// stack, so Back from the details screen skips it.
								finish();
							}
						});
					} else {
						// Here parent is the first list, so the launched name is the tapped
						// first-level entry; both branches use the same "name" key, one through a
						// Bundle and one through putExtra.
						String name = (String) parent.getAdapter().getItem(position);
						Intent intent = new Intent(QuYuActivity.this,SousuoDetailsActivity.class);
						intent.putExtra("name", name);
						startActivity(intent);
						finish();
					}
				}

			}
		});
		
		select_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Copies a string-array resource into a new mutable ArrayList in the same order; an empty
	 * array yields an empty list.
	 */
	private List<String> initArrayData(int arrayResId) {
		List<String> list = new ArrayList<String>();
		String[] orig = this.getResources().getStringArray(arrayResId);
		for (int i = 0; i < orig.length; i++) {
			list.add(orig[i]);
		}
		return list;
	}

}
