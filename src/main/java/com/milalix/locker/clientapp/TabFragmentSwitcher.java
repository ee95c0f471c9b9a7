/*
 * Switches the child fragment shown in a host fragment's realtab_content container when a
 * RadioGroup selection changes; the button at position i maps to the fragment at position i in the
 * list. The constructor adds the first fragment under tag "0" unless the host's child manager
 * already has a fragment with that tag, then registers itself as the group's listener. Each switch
 * detaches the fragment at selectedIndex and either reattaches or adds the chosen one.
 */
package com.milalix.locker.clientapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.milalix.locker.R;

import java.util.List;

/**
 * 在Fragment中控制Tab和子Fragment切换的帮助类<BR>
 * 
 * 这里的Tab是指RadioButton<BR>
 * listener 为切换时的回调, index 为切换到的位置<BR>
 * fragments 集合元素的位置对应于RadioButton在radioGroup中的位置<BR>
 * radioGroup 为控制切换的组件<BR>
 */
public final class TabFragmentSwitcher implements RadioGroup.OnCheckedChangeListener 
{
	protected TabListener listener;
	private RadioGroup radioGroup;
	private List fragments;
	
	/** 当前显示Fragment的位置　*/
	private int selectedIndex;
	
	/** 显示Fragment的区域*/
	private int containerId;
	
	/** 要控制Fragmet的宿主Fragment*/
	private Fragment  hostFragment;
	
	
	
	/**
	 * @param fragment 要控制Fragmet的宿主Fragment
     * @param fragments 与radioGroup中各RadioButton对应的fragment集合
     * @param radioGroup 控制切换的RadioGroup
	 */
	public TabFragmentSwitcher(Fragment fragment, List fragments, RadioGroup radioGroup) 
	{
		
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.hostFragment = fragment;
		int cpnt = 0;
		containerId =   R.id.realtab_content;
		// Checking for tag "0" first keeps a recreated host from adding the first fragment a
		// second time.
		Fragment f=hostFragment.getChildFragmentManager().findFragmentByTag(String.valueOf(cpnt));
		
		if (f == null) {
		
			
			FragmentTransaction ft=hostFragment.getChildFragmentManager()
					.beginTransaction();
			ft.add(R.id.realtab_content, (Fragment) this.fragments.get(0), String.valueOf(cpnt));
			ft.commit();
		}
		this.radioGroup.setOnCheckedChangeListener(this);
		
	}
	
	private String tag = "TracksFragment333";
	private Fragment  getCurrentFragment(){
		
		return ((Fragment) this.fragments.get(selectedIndex));
		
	}
	
	
	public final void setListener(TabListener listener) 
	{
		this.listener = listener;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		
		
			
		// The position comes from matching checkedId against each child's id. The listener is told
		// the position before the transaction is built.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				//使用接口回调机制监听切换
				if(listener != null) {
					listener.onTabSelected(i);
		        }
				
				Fragment fragment = (Fragment) fragments.get(i);
				
				FragmentTransaction ft=hostFragment.getChildFragmentManager()
						.beginTransaction();
				ft.detach(getCurrentFragment());
				// A fragment shown before is reattached. One never added is added with its index
				// as its tag, matching how the first fragment is tagged.
				if (fragment.isDetached() ) {
					ft.attach(fragment);
					
				}else if(!fragment.isAdded()){
					ft.add(containerId, fragment, String.valueOf(i));
					
				}
				
				// getCurrentFragment reads selectedIndex to pick the fragment to detach, so it
				// must point at the one shown now.
				selectedIndex = i;
				ft.commit();
			}
		}
	}
	
}
