/*
 * Builds a house-search URL from a room-type spinner, a price spinner and a keyword box, then
 * passes it to SousuoDetailsActivity. The "list_sou" extra picks the mode: "1" offers rent
 * brackets, and "2" offers sale-price brackets and relabels the price caption. Each spinner's
 * selection listener turns the chosen label into string fields: an attribute code, or min and max
 * bounds. The confirm button later reads those fields, so the URL reflects the last selections
 * made before it is pressed. The back button just closes the screen.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bean.MyListBen;
import com.example.xungewo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.utils.ipUtils;

import java.util.ArrayList;
import java.util.List;

public class SouSuoActivity extends Activity implements View.OnClickListener {

	private RequestParams params;
	private RelativeLayout seach_Rl1, seach_Rl2, seach_Rl3, seach_Rl4, seach_Rl5, Rlselect;
	private EditText search_ed1;
	private Button sousuo_fanhuiBtn, sureBtn;
	private Spinner roomSp1 = null;
	private Spinner officeSp2 = null;
	private String dataStr = null;
	private String responseInfo;
	private String state;
	private String[] office;
	private HttpUtils httpUtils = new HttpUtils();
	private List<MyListBen.Goods> goods_list = new ArrayList<MyListBen.Goods>();
	private List<MyListBen.Goods> goods_all_list = new ArrayList<MyListBen.Goods>();
	/**
	 * Gains a full copy of the price labels on every spinner selection. Entry 1 is the mode's
	 * first real price label, which the listeners use to tell rent from sale.
	 */
	private List lista = new ArrayList();
	private Handler handler;
	private ArrayAdapter<String> Sp1Adapter = null;
	private ArrayAdapter<String> Sp2Adapter = null;
	// A spinner left untouched fires no selection, so its code and bounds start as "0" (no choice).
	private String All, searchUrl, Room, Office, price_min, price_max, filter_attr, filter_attr_number = "0",
			price_max_number = "0", price_min_number = "0", keyword, plot_name, ipused;
	/**
	 * The room listener matches these labels by exact text, so renaming one means changing its
	 * comparison too.
	 */
	private String[] room = { "请选择户型", "一室", "两室", "三室", "四室", "四室以上" };
	private TextView zujin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		zujin = (TextView) findViewById(R.id.zujin_tv);
		// The mode string decides both the price labels here and the base URL in onClick. office
		// is filled only for "1" or "2", and findView builds the price adapter from it.
		state = this.getIntent().getExtras().getString("list_sou");
		if (state.equals("1")) {
			office = new String[] { "请选择租金", "1000元以下", "1000-1500元", "1500-2000元", "2000-3000元", "3000-5000元",
					"5000-7000元", "7000-10000元", "10000元以上" };
		}
		if (state.equals("2")) {
			office = new String[] { "请选择售价", "30万以下", "30-50万", "50-80万", "80-100万", "100-150万", "150-200万",
					"200-300万", "300万以上" };
			zujin.setText("售价");
		}
		findView();
	}

	public void findView() {
		roomSp1 = (Spinner) findViewById(R.id.Search_FD_s1);
		officeSp2 = (Spinner) findViewById(R.id.Search_FD_s2);
		search_ed1 = (EditText) findViewById(R.id.search_ed1);
		Rlselect = (RelativeLayout) findViewById(R.id.Rlselect);
		sousuo_fanhuiBtn = (Button) findViewById(R.id.sousuo_fanhuiBtn);
		sureBtn = (Button) findViewById(R.id.sureBtn);
		Rlselect.setOnClickListener(this);
		sousuo_fanhuiBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);

		// Each adapter shows its array in order, so a spinner position equals the array index, and
		// position 0 is the prompt.
		Sp1Adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, room);
		roomSp1.setAdapter(Sp1Adapter);
		roomSp1.setSelection(0, true);
		Sp2Adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, office);
		officeSp2.setAdapter(Sp2Adapter);
		officeSp2.setSelection(0, true);
		// Runs on a selection change and rewrites only filter_attr_number. It leaves the price
		// fields alone, so the two spinners can be set in either order.
		roomSp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Room = roomSp1.getSelectedItem().toString();
				for (int i = 0; i < office.length; i++) {
					lista.add(office[i]);
				}
				// lista.get(1) is the mode's first price label, so this branch is rent mode and
				// the else-if branch is sale mode. Each mode maps the same room labels to its own
				// code set. The prompt label matches none, so choosing it leaves the code as the
				// empty string set just above.
				if (lista.get(1).equals("1000元以下")) {
					filter_attr_number = "";
					if (Room == null) {
						filter_attr_number = "0";
					} else if (Room.equals("一室") && Room != null) {
						// For example, 两室 in rent mode gives 552.0, while the same choice in sale
						// mode gives 12081.
						filter_attr_number = "549.0";
					} else if (Room.equals("两室") && Room != null) {
						filter_attr_number = "552.0";
					} else if (Room.equals("三室") && Room != null) {
						filter_attr_number = "692.0";
					} else if (Room.equals("四室") && Room != null) {
						filter_attr_number = "1857.0";
					} else if (Room.equals("四室以上") && Room != null) {
						filter_attr_number = "3124.0";
					}
				} else if (lista.get(1).equals("30万以下")) {
					filter_attr_number = "";
					if (Room == null) {
						filter_attr_number = "0";
					} else if (Room.equals("一室") && Room != null) {
						filter_attr_number = "12168";
					} else if (Room.equals("两室") && Room != null) {
						filter_attr_number = "12081";
					} else if (Room.equals("三室") && Room != null) {
						filter_attr_number = "1362";
					} else if (Room.equals("四室") && Room != null) {
						filter_attr_number = "12158";
					} else if (Room.equals("四室以上") && Room != null) {
						filter_attr_number = "13093";
					}
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		officeSp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The prompt entry (position 0) sends no price bounds, as a null choice does.
				Office = officeSp2.getSelectedItem().toString();
				for (int i = 0; i < office.length; i++) {
					lista.add(office[i]);
				}
				System.out.println(lista.get(1));
				// The prompt entry resets both bounds. Otherwise the label picks a pair: for
				// example, 1500-2000元 gives min 1500 and max 2000, and the open-ended 10000元以上
				// uses 1000000 as its ceiling.
				if (lista.get(1).equals("1000元以下")) {
					if (Office == null || position == 0) {
						price_max_number = "0";
						price_min_number = "0";
					} else if (Office.equals("10000元以上") && Office != null) {
						price_max_number = "1000000";
						price_min_number = "10000";
					} else if (Office.equals("1000元以下") && Office != null) {
						price_max_number = "1000";
						price_min_number = "0";
					} else if (Office.equals("1000-1500元") && Office != null) {
						price_max_number = "1500";
						price_min_number = "1000";
					} else if (Office.equals("1500-2000元") && Office != null) {
						price_max_number = "2000";
						price_min_number = "1500";
					} else if (Office.equals("2000-3000元") && Office != null) {
						price_max_number = "3000";
						price_min_number = "2000";
					} else if (Office.equals("3000-5000元") && Office != null) {
						price_max_number = "5000";
						price_min_number = "3000";
					} else if (Office.equals("5000-7000元") && Office != null) {
						price_max_number = "7000";
						price_min_number = "5000";
					} else if (Office.equals("7000-10000元") && Office != null) {
						price_max_number = "10000";
						price_min_number = "7000";
					}
				} else if (lista.get(1).equals("30万以下")) {
					// Sale brackets carry their bounds as text in units of 万: for example, 80-100万
					// gives min "80万" and max "100万". The open-ended 300万以上 sends the plain digits
					// 3000000 to 1000000000.
					if (Office == null || position == 0) {
						price_max_number = "0";
						price_min_number = "0";
					} else if (Office.equals("300万以上") && Office != null) {
						price_max_number = "1000000000";
						price_min_number = "3000000";
					} else if (Office.equals("30万以下") && Office != null) {
						price_max_number = "30万";
						price_min_number = "0";
					} else if (Office.equals("30-50万") && Office != null) {
						price_max_number = "50万";
						price_min_number = "30万";
					} else if (Office.equals("200-300万") && Office != null) {
						price_max_number = "300万";
						price_min_number = "200万";
					} else if (Office.equals("50-80万") && Office != null) {
						price_max_number = "80万";
						price_min_number = "50万";
					} else if (Office.equals("80-100万") && Office != null) {
						price_max_number = "100万";
						price_min_number = "80万";
					} else if (Office.equals("100-150万") && Office != null) {
						price_max_number = "150万";
						price_min_number = "100万";
					} else if (Office.equals("150-200万") && Office != null) {
						price_max_number = "200万";
						price_min_number = "150万";
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureBtn:
			All = Room;
			// The URL is base + "price_min=" + min + "&price_max=" + max + "&filter_attr=" + code.
			// "&keyword=" + text (URL-encoded) is appended only when the box is non-empty. For
			// example, in rent mode with 两室, 1000-1500元 and no keyword the result is Ipsousuo +
			// "price_min=1000&price_max=1500&filter_attr=552.0".
			plot_name = Uri.encode(search_ed1.getText().toString());
			// Uri.encode returns an empty string for an empty box, so the keyword separator is
			// dropped along with the keyword.
			if (plot_name.equals("")) {
				keyword = "";
			} else {
				keyword = "&keyword=";
			}
			price_min = "price_min=";
			price_max = "&price_max=";
			filter_attr = "&filter_attr=";
			// Only the base differs between modes: rent searches use Ipsousuo and sale searches
			// use Ipsousuoused. The parameter order stays the same.
			if (state.equals("1")) {
				searchUrl = ipUtils.Ipsousuo + price_min + price_min_number + price_max + price_max_number + filter_attr
						+ filter_attr_number + keyword + plot_name;
			}
			if (state.equals("2")) {
				searchUrl = ipUtils.Ipsousuoused + price_min + price_min_number + price_max + price_max_number
						+ filter_attr + filter_attr_number + keyword + plot_name;
			}
			// The results screen gets the finished URL under "list_url" and the mode under
			// "state".
			Intent intent = new Intent(SouSuoActivity.this, SousuoDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("list_url", searchUrl);
			bundle.putString("state", state);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// Back closes the search screen without starting a search.
		case R.id.sousuo_fanhuiBtn:
			finish();
			break;
		default:
			break;
		}
	}
}
