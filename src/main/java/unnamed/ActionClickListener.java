package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import telsanix.activity.WebViewActivityUrl;
import telsanix.activity.tab.SquareActivity;
import telsanix.driver.OsmandApplication;

public final class ActionClickListener
	implements View.OnClickListener
{
	public final int type;

	public final OrderHost host;
	public final OsmandApplication app;
	/** The call page (WebViewActivityUrl): kind 0 switches the speaker, 1 is its back button. */
	public final WebViewActivityUrl page;

	// the order card's buttons (nothing in the tree builds the card)
	public ActionClickListener(final OrderHost pHost, final OsmandApplication pApp, final int pType)
	{
		type = pType;
		host = pHost;
		app = pApp;
		page = null;
	}

	public ActionClickListener(final int pType, final SquareActivity pActivity)
	{
		type = pType;
		host = null;
		app = pActivity.app;
		page = null;
	}

	public ActionClickListener(final WebViewActivityUrl pPage, final int pType)
	{
		type = pType;
		host = null;
		app = (OsmandApplication) pPage.getApplication();
		page = pPage;
	}

	@Override
	public final void onClick(final View pV)
	{
		if (page != null) {
			if (type == 0)
				page.toggleSpeaker();
			else
				page.onBackPressed();
			return;
		}
		switch(type) {
		case 0:
			// The setting is cleared to an empty string before the card closes.
			app.putSetting("snippet_delivery_dialog", "");
			host.dismiss();
			break;
		case 13:
			// The squares' GPS chip opens what the side menu's satellite item opens.
			if (app.sidemenuActivity != null)
				app.sidemenuActivity.sputnikOnClick(pV);
			break;
		default:
			Fragment orderCard = host;
			String sData = orderCard.getArguments().getString("p_kuda_ehat");
			if(sData.contains(",")) {
				sData = sData.replace("(", "");
				sData = sData.replace(")", "");
				String[] Masrrr = sData.split(",");
				// Brackets are stripped and the string is split on commas, then element 1 is
				// passed before element 0. For example, "(10.5,20.25)" passes 20.25, then 10.5. A
				// value with no comma does nothing.
				app.sidemenuActivity.navigateTo(Double.valueOf(Masrrr[1]), Double.valueOf(Masrrr[0]), orderCard.requireActivity());
			}
			break;
		}
	}
}
