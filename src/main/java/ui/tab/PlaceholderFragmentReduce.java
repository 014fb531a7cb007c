/*
 * Lets the user cut the total number of stored messages down to a count they type. onCreateView
 * inflates the layout, gives the ad view to PublicParFun and wires the buttons in SetControls.
 * InitValueOfControls then loads each saved setting into its control and attaches a listener that
 * writes changes back. A confirmed delete runs DeleteSMS, which maps the spinner position to an
 * SMSRange, calls CleanupTotal.ReduceTotal with the kept count and shows the returned number in a
 * toast. onFragmentBecomeVisible rebuilds the range spinner but keeps its selection.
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

import bll.CleanupTotal;
import bll.PublicParFun;

import com.google.android.gms.ads.AdView;

import info.dodata.messagecleanup.R;

import model.MPublicPar;

import ui.CleanupHelp;

public class PlaceholderFragmentReduce extends Fragment implements MPublicPar.MyFragmentInterface {

	private EditText myEditText;
	private CheckBox chIsWriteLog, chIsAutoCleanup;
	private Spinner spinnerRanger;
	private MPublicPar.SMSRange mSmsRange;
	private Context mContext;
	/**
	 * Root of the inflated layout that every findViewById here searches, so it must be set before
	 * SetControls and InitValueOfControls run.
	 */
	private View mView;
	private AdView adView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.cleanup_delete_fragment_reduce,
				container, false);
		
		mContext = mView.getContext();

		adView = (AdView) mView.findViewById(R.id.adView);
		PublicParFun.SetAD(adView);
		
		SetControls();
		InitValueOfControls();
		
		return mView;
	}

	private void InitValueOfControls() {
		// Range
		spinnerRanger = (Spinner) mView.findViewById(R.id.spinner);
		PublicParFun.FillRangeSpinner(mView, spinnerRanger);
		// The saved index is applied before the selection listener is attached below. Positions
		// must follow the order of MPublicPar.SMSRange.values(), because DeleteSMS converts the
		// position through that array.
		spinnerRanger.setSelection(PublicParFun.GetIndexOfRangeReduce(mContext));

		// When user change the range index, we store that to configuration
		spinnerRanger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				PublicParFun.SaveIndexOfRangeReduce(mContext, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Number to remain
		myEditText = (EditText) mView.findViewById(R.id.editTextNumberToRemain);
		myEditText.setText(PublicParFun.GetStringRemainOfReduce(mContext));
		
		// When user change the number to remain, we store that to configuration
		myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// The text is saved only when the field loses focus, so a value still being
					// edited when Delete is pressed may not be stored yet; DeleteSMS reads the
					// field directly, not the saved text.
					PublicParFun.SaveStringRemainOfReduce(mContext, myEditText.getText().toString());
				}
			}
		});

		// Write to log
		chIsWriteLog = (CheckBox) mView.findViewById(R.id.chWriteToLog);
		chIsWriteLog.setChecked(PublicParFun.GetBoolWriteLogForReduce(mContext));

		chIsWriteLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PublicParFun.SaveBoolWriteLogForReduce(mContext, isChecked);
			}
		});
		
		// Auto cleanup
		chIsAutoCleanup = (CheckBox) mView.findViewById(R.id.CHAutoCleanupReduce);
		chIsAutoCleanup.setChecked(PublicParFun.GetBoolAutoCleanReduce(mContext));
		
		chIsAutoCleanup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The setting is stored before RunOrStopCleanupService is called, so the stored
				// value already matches the box when the service is started or stopped.
				PublicParFun.SaveBoolAutoCleanReduce(mContext, isChecked);
				
				PublicParFun.RunOrStopCleanupService(mContext);
			}
		});
	}
	
	@Override
	public void onFragmentBecomeVisible() {
		ReFillSpinner();
	}
	
	private void ReFillSpinner() {
		// The position is remembered because FillRangeSpinner replaces the entries. With position
		// 2 selected, the refill is followed by setSelection(2), so the user's range stays put.
		int i = spinnerRanger.getSelectedItemPosition();
		
		PublicParFun.FillRangeSpinner(mView, spinnerRanger);
		
		spinnerRanger.setSelection(i);
	}
		
	private void SetControls() {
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

		mView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle(getString(R.string.TitleWarning));
						builder.setMessage(getString(R.string.DeleteSMSsPrompt));
						builder.setPositiveButton(getString(R.string.BtnOK), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button starts the deletion; the negative
								// button just lets the dialog close.
								DeleteSMS();
							}
						});
						
						builder.setNegativeButton(getString(R.string.BtnCancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										return;
									}

								});

						builder.create().show();
					}
				});
	}
	
	private int GetRemain() {
		// Throws NumberFormatException unless the text is a plain integer, for example "10"; " 10"
		// or "abc" fail, and DeleteSMS warns.
		return Integer.parseInt(myEditText.getText().toString());
	}
	
	private void DeleteSMS() {
		int Result;
		
		// Whitespace-only text counts as blank and shows the warning without touching any
		// messages. Other non-numeric text is caught below with the same warning.
		if (myEditText.getText().toString().trim().length() == 0) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.BlankWarning),
					Toast.LENGTH_LONG).show();
		} else {
			int index = spinnerRanger.getSelectedItemPosition();
			// The position maps to an enum constant by ordinal: position 0 picks the first
			// SMSRange constant, position 1 the second.
			mSmsRange = MPublicPar.SMSRange.values()[index];

			CleanupTotal myCleanupReduce = new CleanupTotal(mContext, mSmsRange, chIsWriteLog.isChecked());
			try {
				// The return value of ReduceTotal is the number shown in the result toast. If
				// GetRemain throws, ReduceTotal is never called.
				Result = myCleanupReduce.ReduceTotal(GetRemain());
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.BlankWarning), Toast.LENGTH_LONG).show();
				return;
			}
			
			// Rebuild the spinner after deleting while keeping the chosen range.
			ReFillSpinner();
			
			Toast.makeText(
					mContext,
					String.format(mContext.getResources().getString(
							R.string.DeleteSMSsResult), Result),
					Toast.LENGTH_LONG).show();
		}
	}
}
