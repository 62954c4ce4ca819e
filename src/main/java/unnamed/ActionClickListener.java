package unnamed;

import android.view.View;

import telsanix.driver.OsmandApplication;

public final class ActionClickListener
	implements View.OnClickListener
{
	public final int type;

	public final OrderHost host;
	public final OsmandApplication app;

	public ActionClickListener(final OrderHost pHost, final OsmandApplication pApp, final int pType)
	{
		type = pType;
		host = pHost;
		app = pApp;
	}

	@Override
	public final void onClick(final View pV)
	{
		switch(type) {
		case 0:
			// The setting is cleared to an empty string before j0 runs.
			app.putSetting("snippet_delivery_dialog", "");
			host.j0();
			break;
		default:
			cf1 orderCard = host;
			String sData = orderCard.g.getString("p_kuda_ehat");
			if(sData.contains(",")) {
				sData = sData.replace("(", "");
				sData = sData.replace(")", "");
				String[] Masrrr = sData.split(",");
				// Brackets are stripped and the string is split on commas, then element 1 is
				// passed before element 0. For example, "(10.5,20.25)" passes 20.25, then 10.5. A
				// value with no comma does nothing.
				app.navigator.startNavigation(Double.valueOf(Masrrr[1]), Double.valueOf(Masrrr[0]), orderCard.n());
			}
			break;
		}
	}
}
