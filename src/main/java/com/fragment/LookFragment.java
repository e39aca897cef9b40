/*
 * Shows either a login prompt or the user's viewing schedule, depending on the shared UserStatic
 * state that onResume reads each time the fragment resumes. The layout is inflated once in
 * onCreateView. onResume then fills in the broker name and phone and picks the visible block. In
 * the schedule block, two tabs swap the LiScheduleone container between ScheduleFragmentTwo
 * (LookList "0") and ScheduleFragmentOne (any other value). The tab handlers write LookList back,
 * so the last tab chosen is shown again on the next resume. A static instance lets newInstance
 * hand out one shared object until onDestroy clears it.
 */
package com.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.LoginActivity;
import com.example.xungewo.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.UserStatic;

public class LookFragment  extends BaseFragment{
	private View view;
	private LinearLayout loginPromptLayout;
	private LinearLayout scheduleLayout;
	private RelativeLayout sched_Rlone;
	private RelativeLayout sched_Rltwo;
	private FragmentManager  fm;
	private TextView noLookTab;
	private TextView yesLookTab;
	private static boolean isLoaded = false;
	private Button agenda_button;
	private TextView name;
	private TextView PhoneNumber;
    private static LookFragment instance;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The view is inflated without attaching it, and the container attaches the returned view.
        // onResume dereferences view and the fields set below, so onCreateView must run before it.
        view = inflater.inflate(R.layout.look_all_fragment,container,false);
        loginPromptLayout =(LinearLayout) view.findViewById(R.id.lookhouss_Lin_1);
        scheduleLayout =(LinearLayout) view.findViewById(R.id.lookhouss_Lin_2);
        sched_Rlone=(RelativeLayout) view.findViewById(R.id.sched_Rlone);
        sched_Rltwo=(RelativeLayout) view.findViewById(R.id.sched_Rltwo);
        yesLookTab=(TextView) view.findViewById(R.id.yes_Look);
        noLookTab =(TextView) view.findViewById(R.id.no_Look);
        // The first tab starts highlighted, which matches the LookList "0" branch in onResume. The
        // other branch highlights the second tab.
        noLookTab.setTextColor(Color.WHITE);
        sched_Rlone.setBackgroundResource(R.color.Button_Orange);
        name=(TextView) view.findViewById(R.id.name);
        PhoneNumber=(TextView) view.findViewById(R.id.PhoneNumber);
        return view;
    }

    @Override
    protected void lazyLoad() {
        
    }
    
    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Meet");
        // Page tracking starts here and is paired with onPageEnd in onPause under the same
        // "MainScreen" name.
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
        name.setText(UserStatic.BrokerName);
        PhoneNumber.setText(UserStatic.BrokerPhone);
		// "0" here shows the login prompt (loginPromptLayout) and hides the schedule block (scheduleLayout). The Button
		// listener is bound only in this branch.
		if (UserStatic.userStaic=="0") {
			scheduleLayout.setVisibility(View.GONE);
			loginPromptLayout.setVisibility(View.VISIBLE);
			// While logged out, the button is looked up again on each resume and its listener is
			// replaced.
			agenda_button=(Button) view.findViewById(R.id.agenda_button);
			agenda_button.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}

			});
		}
		else{
			scheduleLayout.setVisibility(View.VISIBLE);
			loginPromptLayout.setVisibility(View.GONE);
			if(UserStatic.LookList=="0"){
				// Both branches set fm before the tab listeners are bound, and those listeners
				// reuse this field.
				fm = getActivity().getFragmentManager();  
			  	FragmentTransaction tran = fm.beginTransaction();  
			  	tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			  	ScheduleFragmentTwo two = ScheduleFragmentTwo.newInstance();
			  	// replace removes whatever fragment sits in LiScheduleone and shows the new one.
			  	// This commit is not added to the back stack.
			  	tran.replace(R.id.LiScheduleone, two);
			  	tran.commit();
			  	
			 } 
			 else{
				  // Marks the second tab as selected and the first as gray, reversing the starting
				  // styles set in onCreateView.
				  noLookTab.setTextColor(Color.BLACK);
				  yesLookTab.setTextColor(Color.WHITE);
				  sched_Rltwo.setBackgroundResource(R.color.Button_Orange);
				  sched_Rlone.setBackgroundResource(R.color.Button_gray);
				  fm = getActivity().getFragmentManager();  
				  FragmentTransaction tran = fm.beginTransaction();  
				  ScheduleFragmentOne one = ScheduleFragmentOne.newInstance();
				  tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				  tran.replace(R.id.LiScheduleone, one);
				  tran.commit();
			     
			}
			// The tab listeners are bound again on each resume while logged in, and each new one
			// replaces the previous one.
			sched_Rlone.setOnClickListener(new View.OnClickListener(){

			@Override
			@SuppressLint("InlinedApi")
			public void onClick(View arg0) {
				// Storing "0" makes onResume select this tab again the next time the fragment
				// resumes.
				UserStatic.LookList="0";
				noLookTab.setTextColor(Color.WHITE);
				yesLookTab.setTextColor(Color.BLACK);
				sched_Rltwo.setBackgroundResource(R.color.Button_gray);
				sched_Rlone.setBackgroundResource(R.color.Button_Orange);
				FragmentTransaction tran = fm.beginTransaction();  
				ScheduleFragmentTwo two = ScheduleFragmentTwo.newInstance();
				tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				tran.replace(R.id.LiScheduleone, two);
				// Only a switch to this tab goes onto the back stack, so Back can undo it. A
				// switch to the second tab is not recorded there.
				tran.addToBackStack(null);
				tran.commit();
				isLoaded=true;
			}
		});
		sched_Rltwo.setOnClickListener(new View.OnClickListener(){

			@Override
			@SuppressLint("InlinedApi")
			public void onClick(View arg0) {
				// Any value other than "0" sends onResume to the else branch, which selects this
				// tab again.
				UserStatic.LookList="1";
				noLookTab.setTextColor(Color.BLACK);
				yesLookTab.setTextColor(Color.WHITE);
				sched_Rltwo.setBackgroundResource(R.color.Button_Orange);
				sched_Rlone.setBackgroundResource(R.color.Button_gray);
				FragmentTransaction tran = fm.beginTransaction();  
				ScheduleFragmentOne one = ScheduleFragmentOne.newInstance();
				tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				tran.replace(R.id.LiScheduleone, one);
				tran.commit();
			}

			
		});
	}
    
    	// super.onResume runs only after the views and listeners have been set up for the current
    	// state.
    	super.onResume();
}

    

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking that onResume started.
        MobclickAgent.onPageEnd("MainScreen");
    }
    
    /**
     * Returns the same object on every call until onDestroy releases it, held in a static field,
     * so all callers share one fragment and its fields.
     */
    public static LookFragment newInstance(){
        if(instance == null){
        	instance = new LookFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field makes the next newInstance call build a new fragment instead
        // of returning this destroyed one.
        instance = null;
    }

}
