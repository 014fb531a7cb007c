/*
 * Tab that deletes SMS messages older than a chosen number of days within a chosen message box.
 * onCreateView inflates the layout and sets up the ad. It then wires the buttons in SetControls
 * and loads saved settings into the controls in InitValueOfControls. Each control writes its value
 * back through PublicParFun when it changes. Deleting goes through a confirmation dialog to
 * DeleteSMS, which reads the spinner, the day count and the log checkbox at that moment, runs
 * CleanupOld and refreshes the spinner. onFragmentBecomeVisible also refills the spinner when the
 * tab is shown again.
 */
package ui.tab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import bll.CleanupOld;
import bll.PublicParFun;

import com.google.android.gms.ads.AdView;

import info.dodata.messagecleanup.R;

import model.MPublicPar;

import ui.CleanupHelp;

public class PlaceholderFragmentOld extends Fragment implements MPublicPar.MyFragmentInterface{

	/**
	 * Chosen box; set only in DeleteSMS, from the spinner position.
	 */
	private MPublicPar.SMSRange mSmsRange;
	private View mView;
	private Context mContext;

	private EditText myEditText;//用于记录要删除几天以前的SMS的 数字
	private CheckBox chIsWriteLog;//用于判断是否要在删除的时候给SMS日志
	private CheckBox chIsAutoCleanup;//用于判断是否要自动清理服务
	private Spinner spinnerRanger;

	private AdView adView;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cleanup_delete_fragment_old, container, false);

		mView=rootView;
		mContext=rootView.getContext();

		// 获取 AdView
		adView = (AdView) mView.findViewById(R.id.adView);

        PublicParFun.SetAD(adView);

		SetControls();
		InitValueOfControls();
		return rootView;
	}

	private void InitValueOfControls() {
		spinnerRanger = (Spinner) mView.findViewById(R.id.spinner);

		PublicParFun.FillRangeSpinner(mView,spinnerRanger);
		
		// The saved position is restored first, and the listener then saves each later selection,
		// so the chosen box persists between sessions.
		spinnerRanger.setSelection(PublicParFun.GetIndexOfRangeDeleteOld(mContext));
		spinnerRanger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				PublicParFun.SaveIndexOfRangeDeleteOld(mContext, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		myEditText = (EditText) mView.findViewById(R.id.editTextDays);
		myEditText.setText(PublicParFun.GetStringBeforeDayOfDeleteOld(mContext));
		// The day count is saved only when the field loses focus. DeleteSMS reads the text
		// directly, so a value that was typed but not yet saved still applies to that deletion.
		myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					PublicParFun.SaveStringsBeforeDayOfDeleteOld(mContext,myEditText.getText().toString());
				}

			}
		});

		chIsWriteLog = (CheckBox) mView.findViewById(R.id.chWriteToLog);
		chIsWriteLog.setChecked(PublicParFun.GetBoolWriteLogForOld(mContext));
		chIsWriteLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PublicParFun.SaveBoolWriteLogForOld(mContext,isChecked);
			}
		});
		
		chIsAutoCleanup = (CheckBox) mView.findViewById(R.id.CHAutoCleanupOld);
		chIsAutoCleanup.setChecked(PublicParFun.GetBoolAutoCleanOld(mContext));
		chIsAutoCleanup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PublicParFun.SaveBoolAutoCleanOld(mContext,isChecked);
				//如果用户手动设置了开启或关闭自动清理功能，立即执行该开启或关闭服务功能
				PublicParFun.RunOrStopCleanupService(mContext);
			}
		});
	}

	@Override
	public void onFragmentBecomeVisible() {
		ReFillSpinner();
	}

	/**
	 * Called after each deletion and whenever the tab is shown again. It assumes the refill keeps
	 * the same item order, because the old position is reapplied unchanged.
	 */
	private void ReFillSpinner() {
		//必须先保存Spinner当前已选位置
		//因为填充Spinner时，会把所有数据全部清除，包括选择的位置
		int i =spinnerRanger.getSelectedItemPosition();
		
		PublicParFun.FillRangeSpinner(mView,spinnerRanger);
		
		//填充完Spinner后，恢复原来选中的位置
		spinnerRanger.setSelection(i);
		
	}



	
	private void SetControls(){
		mView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		mView.findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicParFun.OpenActivity(mContext, CleanupHelp.class);
			}
		});

		mView.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicParFun.showPopup(v, mContext);
			}
		});

		mView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Deletion runs only from the dialog's positive button. The negative button does
				// nothing beyond closing the dialog.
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
	

	
	private int GetDaysOfEditText() {
		// DeleteSMS rejects blank input first. Any other text that is not an integer, such as
		// "3.5", or a value beyond int range makes parseInt throw, and DeleteSMS warns.
		return Integer.parseInt(myEditText.getText().toString().trim());
	}

	private void DeleteSMS() {
		int deletednumber, index;

		if (myEditText.getText().toString().trim().length() == 0) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(R.string.BlankWarning),
					Toast.LENGTH_LONG).show();
		} else {
			index =spinnerRanger.getSelectedItemPosition();
			// Spinner positions map directly onto SMSRange order: 0 All, 1 Inbox, 2 Sentbox, 3
			// Outbox, 4 Draft. The spinner items must stay in that order; for example, position 2
			// selects Sentbox.
			mSmsRange= MPublicPar.SMSRange.values()[index];

			// The log checkbox is read here, at deletion time, rather than from the saved
			// settings.
			CleanupOld myCleanupOld=new CleanupOld(mContext, mSmsRange, chIsWriteLog.isChecked());
			try {
				// Text " 30 " trims to 30 and is passed as the day count. "-3" also parses and
				// reaches DeleteOld as -3.
				deletednumber = myCleanupOld.DeleteOld(GetDaysOfEditText());
			} catch (NumberFormatException e) {
				// An invalid number reuses the blank-field warning and returns before the spinner
				// refresh and the result toast.
				Toast.makeText(mContext, mContext.getResources().getString(R.string.BlankWarning), Toast.LENGTH_LONG).show();
				return;
			}

			//修改完SMS后，重新刷新Spinner里的显示内容
			ReFillSpinner();
			Toast.makeText(
					mContext,
					String.format(mContext.getResources().getString(R.string.DeleteSMSsResult), deletednumber),
					Toast.LENGTH_LONG).show();
		}
	}


}
