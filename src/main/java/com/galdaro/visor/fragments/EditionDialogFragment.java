/*
 * Shows a single-choice dialog of the current page's editions and reports the chosen id through a
 * static EditionSelectionListener. onCreate builds the id list, ordered by
 * PublicationPageFragment.reorder using the current history entry, and finds the current page's
 * position. onCreateDialog renders that list, EditionClickListener reports a choice and dismisses
 * the dialog, and onDismiss tells the listener that the dialog closed. The instance is retained
 * across configuration changes.
 */
package com.galdaro.visor.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.xml.objects.AddonInfo;

import java.util.List;

/**
 * Dialog fragment to select an edition
 * 
 */
public class EditionDialogFragment extends
		SherlockDialogFragment
{
	String[]					editions;

	private int					selectedEdition;

	/**
	 * Static so that EditionClickListener and onDismiss can reach it; each showEditionDialog call
	 * replaces it, so only the latest caller is notified.
	 */
	static EditionSelectionListener	listener;

	public static EditionDialogFragment showEditionDialog(FragmentManager fragmentManager,
            EditionSelectionListener editionSelectionListener)
	{
		EditionDialogFragment dialog = new EditionDialogFragment();
		dialog.show(fragmentManager, "loadingDialog");
		// show only schedules a fragment transaction, so the listener is already set when onCreate
		// or onDismiss later runs.
		listener = editionSelectionListener;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        FlowContext ctx = VisorApp.getFlowContext();
        List<AddonInfo> addons = PublicationPageFragment.reorder(ctx.getCurrentPage().getEditions(), ctx.getCurrentHistoryEntry().getEditions());
		// The array is sized from the page's edition count, and the ids are taken from the
		// reordered list at the same positions.
		editions = new String[ctx.getCurrentPage().getEditions().size()];
		String selected = VisorApp.getFlowContext().getPageId();

		if (selected != null)
		{
			for (int i = 0; i < editions.length; i++)
			{
                editions[i] = addons.get(i).getId();

				// A match with the current page id preselects that row; with no match,
				// selectedEdition stays 0, which is the first row.
				if (selected.compareTo(editions[i]) == 0)
				{
					selectedEdition = i;
				}
			}
		}

		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder =
				new AlertDialog.Builder(
						new ContextThemeWrapper(getActivity(),
								android.R.style.Theme_Dialog));
		View customTitle = LayoutInflater.from(getActivity()).inflate(R.layout.custom_title, null);
		TextView text = (TextView) customTitle.findViewById(R.id.custom_title_text);
		text.setText(ResourceHelper.resolveResourceName("selecciona_edicion"));
		builder.setCustomTitle(customTitle).setSingleChoiceItems(editions, selectedEdition, new EditionClickListener(this));
		return builder.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		listener.onDismissed();
	}

	@Override
	public void onDestroyView()
	{
		// With a retained instance, the dialog's dismiss message is cleared before the view is
		// destroyed, so the dialog closing on rotation does not dismiss the fragment.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
}
