/*
 * Tab that deletes SMS messages for contacts picked from a list within a chosen message box.
 * Choosing a box in the spinner reloads two parallel lists from HandleSMS, the display labels and
 * their phone numbers, and rebuilds the multiple-choice list from the labels. Deleting goes
 * through a confirmation dialog to DeleteSMS. DeleteSMS maps the checked rows to phone numbers,
 * runs CleanupPerson with the current log checkbox state and refills the spinner.
 * onFragmentBecomeVisible refills the spinner as well.
 */
package ui.tab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import bll.CleanupPerson;
import bll.HandleSMS;
import bll.PublicParFun;

import com.google.android.gms.ads.AdView;

import info.dodata.messagecleanup.R;

import java.util.ArrayList;
import java.util.List;

import model.MPublicPar;

import ui.CleanupHelp;

public class PlaceholderFragmentPerson extends Fragment implements MPublicPar.MyFragmentInterface{

	private View mView;
	private Context mContext;

	/**
	 * Row labels, kept index-aligned with listPhoneNumber, so entry i of each belongs to the same
	 * list row.
	 */
	private List<String> listUserNameAndNumber;
	private List<String> listPhoneNumber;
	
	private CheckBox chIsWriteLog;
	private Spinner spinnerRanger;
	private MPublicPar.SMSRange mSmsRange;
	private ListView mListView;

	private AdView adView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cleanup_delete_fragment_person, container, false);

		mView=rootView;
		mContext=rootView.getContext();

		mListView = (ListView) mView.findViewById(R.id.lVUserNameAndNumber);
		SetControls();
		InitValueOfControls();
		return rootView;
	}

	@Override
	public void onFragmentBecomeVisible() {
		ReFillSpinner();
	}
	
	private void InitValueOfControls() {
		spinnerRanger = (Spinner) mView.findViewById(R.id.spinner);
		
		PublicParFun.FillRangeSpinner(mView,spinnerRanger);
		
		// The saved box is restored before the listener is set. The list is filled only when
		// onItemSelected fires, so it stays empty until then.
		spinnerRanger.setSelection(PublicParFun.GetIndexOfRangePerson(mContext));
		spinnerRanger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				int index =spinnerRanger.getSelectedItemPosition();

				mSmsRange=MPublicPar.SMSRange.values()[index];
				// Both lists are fetched for the same range so their indexes line up, and
				// GetListSelectedNumber depends on that alignment.
				listUserNameAndNumber= HandleSMS.GetListUserNameAndPhoneNumberForPerson(mContext,mSmsRange);
				listPhoneNumber= HandleSMS.GetListPhoneNumberForPerson(mContext,mSmsRange);
				SetListView();

				PublicParFun.SaveIndexOfRangePerson(mContext, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		

		chIsWriteLog = (CheckBox) mView.findViewById(R.id.chWriteToLog);
		chIsWriteLog.setChecked(PublicParFun.GetBoolWriteLogForPerson(mContext));
		chIsWriteLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PublicParFun.SaveBoolWriteLogForPerson(mContext, isChecked);
			}
		});

	}

	
	private void ReFillSpinner() {
		//必须先保存Spinner当前已选位置
		//因为填充Spinner时，会把所有数据全部清除，包括选择的位置
		int i =spinnerRanger.getSelectedItemPosition();
		
		PublicParFun.FillRangeSpinner(mView,spinnerRanger);
		
		//填充完Spinner后，恢复原来选中的位置
		spinnerRanger.setSelection(i);
		
	}	
	
	private void SetListView() {
		// A new adapter is built on every box change, so the rows always show the labels of the
		// box currently chosen.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.mysimple_list_item_multiple_choice , listUserNameAndNumber);
		mListView.setAdapter(adapter);
		// Multiple choice mode makes getCheckedItemPositions return a map. It is set again each
		// time the adapter is replaced.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
	
		
		
	private void SetControls(){

		mView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		mView.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicParFun.showPopup(v, mContext);
			}
		});

		mView.findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicParFun.OpenActivity(mContext, CleanupHelp.class);
			}
		});

		CheckBox chAll = (CheckBox) mView.findViewById(R.id.chSelectAll);
		chAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Checks or unchecks every current row; with no rows loaded, the loop does
				// nothing.
				for (int i = 0; i < mListView.getCount(); i++) {
					mListView.setItemChecked(i, isChecked);
				}

			}
		});

		mView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext); // 构造AlertDialog.Builder对象
				builder.setTitle(getString(R.string.TitleWarning)); //为AlertDialog.Builder对象设置Title
				builder.setMessage(getString(R.string.DeleteSMSsPrompt)); //为AlertDialog.Builder对象设置Message
				builder.setPositiveButton(getString(R.string.BtnOK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DeleteSMS();
					}
				});
				builder.setNegativeButton(getString(R.string.BtnCancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show(); //创建AlertDialog对象并且显示出来
			}
		});
	}
	
	private List<String> GetListSelectedNumber(){
		List<String> listSelectedNumber=new ArrayList<>();

		// The map can be null if the list is not in a choice mode. Before SetListView runs,
		// though, getCount is zero and the loop never reads it. Example: with rows 0 and 2 of
		// three checked, the result holds the phone numbers at indexes 0 and 2 of listPhoneNumber.
		SparseBooleanArray checked = mListView.getCheckedItemPositions();
		for(int i=0;i<mListView.getCount();i++){
			if(checked.get(i)){
				listSelectedNumber.add(listPhoneNumber.get(i));
			}
		}
		return listSelectedNumber;
	}

	
	private void DeleteSMS() {

		int index =spinnerRanger.getSelectedItemPosition();
		// Uses the same position-to-SMSRange mapping as the spinner listener. An empty selection
		// still reaches DeletePerson, as an empty list.
		mSmsRange=MPublicPar.SMSRange.values()[index];
		
		int deletednumber;
		
		// Unlike the days-based tab, there is no numeric input to check here; the only input is
		// the set of checked rows.
		CleanupPerson myCleanuPerson=new CleanupPerson(mContext,mSmsRange, chIsWriteLog.isChecked());
		deletednumber = myCleanuPerson.DeletePerson(GetListSelectedNumber());
		
		//修改完SMS后，重新刷新Spinner里的显示内容
		ReFillSpinner();
		
		Toast.makeText(mContext, String.format(mContext.getResources().getString(R.string.DeleteSMSsResult), deletednumber), Toast.LENGTH_LONG).show();

	}

}
