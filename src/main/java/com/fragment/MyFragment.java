/*
 * Builds an account screen. onCreateView inflates the layout and looks up its rows, and onResume
 * rebinds every row from the shared UserStatic state. When userStaic is "0", the login and
 * register buttons are shown; otherwise the logout and reset-password rows are. Several rows check
 * the login state again when clicked and show a toast instead of opening their activity. Logout
 * goes through a confirmation dialog that sets userStaic to "0", reruns onResume, broadcasts
 * "initDatas" and posts to the logout address. The server reply travels through the handler, which
 * shows a toast.
 */
package com.fragment;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Messages;
import com.activity.AdviceActivity;
import com.activity.LoginActivity;
import com.activity.MeetActivity;
import com.activity.MyCollect;
import com.activity.ProductsActivity;
import com.activity.RegisterActivity;
import com.activity.ResetPasswordActivity;
import com.activity.UpdateguwenActivity;
import com.example.xungewo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.utils.MyCookieStore;
import com.utils.UserStatic;
import com.utils.ipUtils;

import java.lang.reflect.Type;

public class MyFragment extends BaseFragment{
    private View view;
    private  FragmentManager fm;
    private static MyFragment instance;
    private RelativeLayout Rl2;
    private Button registerBtn;
    private View viewPhone;
    private RelativeLayout Rl4;
    private RelativeLayout Rl6;
    private RelativeLayout Reset;
    private RelativeLayout service_Phone;
    private RelativeLayout Products;
    private RelativeLayout Update;
    private LinearLayout login_Rlone;
    private RelativeLayout login_Rl1;
    private Button login_button;
    private TextView broker_name;
    private RelativeLayout CollectRl; /// 我的收藏
    /**
     * One HttpUtils serves every logout request, and diolog sets its cache expiry and cookie store
     * just before each send.
     */
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * Holds the text of the last logout reply and is written only by the handler.
     */
    private String responseInfo;
    private RelativeLayout RePhone;
    /**
     * Handles the logout reply that the HTTP callback posts. The success toast appears only when
     * the parsed message is exactly "退出成功". Any other text shows "操作失败". A null reply, or one
     * that arrives after the fragment has left its activity, shows nothing.
     */
    private Handler handler = new Handler() {
        // Runs on the Looper of the thread that constructed this fragment, so the toasts are shown
        // from there and not from the HTTP callback.
        public void handleMessage(android.os.Message msg) {
            responseInfo = (String) msg.obj;
            System.out.println("退出返回数据-------------------------- "
                    + responseInfo);
            if (responseInfo != null && getActivity() != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<Messages>() {}.getType();
                Messages messages = gson.fromJson(responseInfo, type);
                if (messages.getMessage().equals("退出成功")) {
                    System.out.println("退出MyCookieStore----------------");
                    Toast.makeText(getActivity(), messages.getMessage(), Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only looks up views here; no listener is bound until onResume.
        view = inflater.inflate(R.layout.activity_myapp, container, false);
        login_button=(Button) view.findViewById(R.id.Mylogin_Btn);
        Rl6= (RelativeLayout) view.findViewById(R.id.Rl6);
        login_Rlone=(LinearLayout) view.findViewById(R.id.login_Rlone);
        login_Rl1=(RelativeLayout) view.findViewById(R.id.login_Rl1);
        registerBtn =(Button) view.findViewById(R.id.Myregister_Btn);
        Rl2= (RelativeLayout) view.findViewById(R.id.Rl2);
        Rl4= (RelativeLayout) view.findViewById(R.id.Rl4);
        Reset=(RelativeLayout) view.findViewById(R.id.Reset);
        service_Phone=(RelativeLayout) view.findViewById(R.id.service_Phone);
        Products=(RelativeLayout) view.findViewById(R.id.Products);
        Update=(RelativeLayout) view.findViewById(R.id.Update);
        broker_name=(TextView) view.findViewById(R.id.broker_name);
        viewPhone =  view.findViewById(R.id.viewPhone);
        CollectRl = (RelativeLayout) view.findViewById(R.id.CollectRl);
        RePhone  = (RelativeLayout) view.findViewById(R.id.RePhone);
        return view;
    }
       /**
        * Returns one shared object kept in a static field until onDestroy clears it.
        */
       public static MyFragment newInstance(){
           if(instance == null){
              instance = new MyFragment();
           }
           return instance;
       }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field lets newInstance build a new fragment after this one is
        // destroyed.
        instance = null;
    }

    @Override
    public void onResume() {
        // Page tracking here is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
        // The broker name is read again on every resume, so a change in UserStatic appears the
        // next time the screen resumes.
        broker_name.setText(UserStatic.BrokerName);
        if (UserStatic.userStaic=="0") {// 未登陆
            // Logged-out branch: hides the logout row Rl6 and the Reset row, and shows the login
            // and register block in their place.
            Rl6.setVisibility(View.GONE);
            Reset.setVisibility(View.GONE);
            login_Rlone.setVisibility(View.VISIBLE);
            login_Rl1.setVisibility(View.GONE);
            // The login and register listeners are bound only in this branch, since their block is
            // hidden while logged in.
            login_button.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                Intent intent=new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
    
                }
            });
            registerBtn.setOnClickListener(new View.OnClickListener(){
    
                @Override
                public void onClick(View arg0) {
                    Intent intent =new Intent(getActivity(), RegisterActivity.class);
                    startActivity(intent);
                }
            });    
        }
        else{ // 登陆
            Reset.setVisibility(View.VISIBLE);
            Rl6.setVisibility(View.VISIBLE);
            login_Rlone.setVisibility(View.GONE);
            login_Rl1.setVisibility(View.VISIBLE);
            // In the logged-in state, tapping Rl6 opens the logout confirmation built by diolog.
            Rl6.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    diolog();
                }
            });
        }
        // Reset gets its listener in both states, but the row is hidden while logged out.
        Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
                startActivity(intent);
            }
        });
        // Rl2 and Rl4 stay visible in both states and check the login state when clicked, because
        // the state can change between resume and click.
        Rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (UserStatic.userStaic == "0") {// 未登陆
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity(), UpdateguwenActivity.class);
                    startActivity(intent);
                }
            }
        });
        Rl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (UserStatic.userStaic == "0") {// 未登陆
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity(), AdviceActivity.class);
                    startActivity(intent);
                }
            }
        });
        viewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI is built from the broker's stored number, e.g. a phone of "12345" gives
                // "tel:12345". ACTION_CALL places the call directly and needs the platform's
                // call-phone permission.
                String phoneNumber =   "tel:"+UserStatic.BrokerPhone;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse(phoneNumber));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(Intent.createChooser(intent, "寻个窝"));
            }
        });
               //设置更新
        Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   
                // Passes the host activity to the update agent; this row needs no login.
                UmengUpdateAgent.forceUpdate(getActivity());
            }

        });
        CollectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs at click time, so a logout made after this resume is
                // respected.
                if (UserStatic.userStaic.equals("0")) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getActivity(),MyCollect.class);
                    startActivity(intent);
                }
            }
        });
        RePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls a fixed service number instead of the broker's, and needs no login.
                String phoneNumber =   "tel:400-555-0100";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse(phoneNumber));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(Intent.createChooser(intent, "寻个窝客服电话"));
            }
        });
        service_Phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStatic.userStaic.equals("0")) {
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getActivity(),MeetActivity.class);
                    startActivity(intent);
                }

            }
        });
        // 我的产品
        Products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products opens without any login check.
                Intent intent = new Intent(getActivity(),ProductsActivity.class);
                startActivity(intent);
            }
        });
        // super.onResume is called last, after every row has been bound for the current state.
        super.onResume();
    }
    @Override
    protected void lazyLoad() {
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    /**
     * Builds the logout confirmation. Only the positive button acts, and the negative one just
     * closes the dialog.
     */
    private void diolog(){
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
          builder.setMessage("确定要退出？");  
          builder.setTitle("提示");  
            //添加确定按钮
          builder.setPositiveButton("是", new DialogInterface.OnClickListener()   {  
              @Override  
              public void onClick(DialogInterface dialog, int arg1)   {  
                  // Setting "0" before calling onResume makes the rerun take the logged-out
                  // branch. The screen therefore switches to the login block at once, before the
                  // server replies.
                  UserStatic.userStaic = "0";
                  // Calling onResume directly resets the row visibility and binds the listeners
                  // again for the new state.
                  MyFragment.this.onResume();
                  // The "initDatas" broadcast is sent through the host activity to any receiver
                  // registered for that action.
                  Intent in = new Intent().setAction("initDatas");
                  getActivity().sendBroadcast(in);
                  //退出登陆
                  httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
                  // Attaches the shared MyCookieStore cookies to the logout request.
                  httpUtils.configCookieStore(MyCookieStore.cookieStore);
                  httpUtils.send(HttpRequest.HttpMethod.POST, ipUtils.IpLogOut, new RequestCallBack<String>() {
                      @Override
                      public void onFailure(HttpException arg0, String arg1) {
                      }
                      @Override
                      public void onSuccess(ResponseInfo<String> arg0) {
                          // The raw body is handed to the handler instead of being parsed here.
                          // Message.obtain takes a message from the platform's pool.
                          Message msg = Message.obtain();
                          msg.obj = arg0.result;
                          handler.sendMessage(msg);
                      }
                  });
                // The dialog closes as soon as the request is queued, without waiting for the
                // reply.
                dialog.dismiss();    
            }
          });  
              //添加返回按钮  
          builder.setNegativeButton("否", new DialogInterface.OnClickListener()   {  
              @Override  
              public void onClick(DialogInterface dialog, int arg1)   {  
                           dialog.dismiss();  
              }  
            });  
              builder.create().show();//在dialogBuilder上显示对话
    }
}
