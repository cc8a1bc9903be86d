/*
 * Shows events for three areas in three lists, switched by button-style fake tabs, and loads them
 * in the background. onActivityCreated sets the title, wires the tabs, creates one adapter per
 * list and calls loadData. The task started by loadData fetches the three lists, fills the
 * adapters and reveals the content. The fetched lists and the selected tab are kept in fields, so
 * a recreated view reuses them. The task is cancelled in onPause and restarted in onResume if it
 * never finished, and tapping a row opens the event's detail fragment.
 */
package it.drabevan.moma.treparchi.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.drabevan.libs.midahelpers.ABSHelper;
import it.drabevan.libs.midahelpers.FragmentHelpers;
import it.drabevan.moma.treparchi.R;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.components.EventiListCornerDrawable;
import it.drabevan.toskel.components.views.EventiAdapter;
import it.drabevan.toskel.data.AppConfig;
import it.drabevan.toskel.data.EventsHelper;
import it.drabevan.toskel.data.model.Evento;

import java.util.ArrayList;
import java.util.List;

public class TreEventiListFragment extends Fragment {

	/**
	 * Loaded event lists, one per area; each stays null until its fetch succeeds, and once all
	 * three are set, later loads skip fetching.
	 */
	private List<Evento> evGrigna, evOrobie, evValtellina;
	protected EventiAdapter sdpGrigna, sdpOrobie, sdpValtellina;

	/**
	 * Id of the tab button clicked last; initFakeTab replays it so a recreated view reopens the
	 * same tab, with the first tab as the default.
	 */
	protected int selectedTab = R.id.faketabBt1;

	/**
	 * Shows only the list whose index matches the clicked button (faketabBt2 shows lvList2) and
	 * marks only that button as selected.
	 */
	protected View.OnClickListener faketabListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			getView().findViewById(R.id.lvList1).setVisibility(v.getId() == R.id.faketabBt1 ? View.VISIBLE : View.GONE);
			getView().findViewById(R.id.lvList2).setVisibility(v.getId() == R.id.faketabBt2 ? View.VISIBLE : View.GONE);
			getView().findViewById(R.id.lvList3).setVisibility(v.getId() == R.id.faketabBt3 ? View.VISIBLE : View.GONE);

			getView().findViewById(R.id.faketabBt1).setSelected(v.getId() == R.id.faketabBt1);
			getView().findViewById(R.id.faketabBt2).setSelected(v.getId() == R.id.faketabBt2);
			getView().findViewById(R.id.faketabBt3).setSelected(v.getId() == R.id.faketabBt3);

			selectedTab = v.getId();
		}
	};

	/**
	 * The running load task, or null when none is running; onPause and onResume use it to cancel
	 * and restart the load.
	 */
	private AsyncTask<Void, Void, Boolean> asLd;

	private AdapterView.OnItemClickListener rowListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			openDetail((Evento) parent.getItemAtPosition(position));
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.treeventi_list_frag, container, false);

		((ListView) v.findViewById(R.id.lvList1)).setOnItemClickListener(rowListener);
		((ListView) v.findViewById(R.id.lvList2)).setOnItemClickListener(rowListener);
		((ListView) v.findViewById(R.id.lvList3)).setOnItemClickListener(rowListener);

		return v;
	}

	protected void initFakeTab() {
		getView().findViewById(R.id.faketabBt1).setOnClickListener(faketabListener);
		getView().findViewById(R.id.faketabBt2).setOnClickListener(faketabListener);
		getView().findViewById(R.id.faketabBt3).setOnClickListener(faketabListener);

		// Simulates a click on the remembered tab so that list visibility and button states agree
		// from the start.
		faketabListener.onClick(getView().findViewById(selectedTab));
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ABSHelper.setTitleWithFont(((ActionBarActivity) getActivity()).getSupportActionBar(),
				getString(R.string.events_title));
		initFakeTab();

		// Each list gets its own adapter instance, because getAdapter builds a new one on every
		// call.
		sdpGrigna = getAdapter();
		sdpOrobie = getAdapter();
		sdpValtellina = getAdapter();

		loadData();
	}

	protected EventiAdapter getAdapter() {
		return new EventiAdapter(getActivity(), R.layout.eventilist_item) {

			@Override
			protected void setView(final View v) {
				((TextView) v.findViewById(R.id.txtCategoria)).setTypeface(App.ralewayRegular);
				((TextView) v.findViewById(R.id.txtTitolo)).setTypeface(App.ralewayMedium);
				((TextView) v.findViewById(R.id.txtData)).setTypeface(App.robotoMedium);
				((TextView) v.findViewById(R.id.txtLuogo)).setTypeface(App.ralewayRegular);
				((TextView) v.findViewById(R.id.txtIndirizzo)).setTypeface(App.ralewayRegular);

				// Draws the row's corner overlay in the white resource colour.
				v.findViewById(R.id.arrowOverlay)
						.setBackgroundDrawable(
								new EventiListCornerDrawable(TreEventiListFragment.this.getResources()
										.getColor(R.color.bianco)));
			}
		};
	}

	private void loadData() {
		asLd = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				getView().findViewById(R.id.prgBar).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.rootContent).setVisibility(View.INVISIBLE);
			}

			@Override
			protected Boolean doInBackground(final Void... params) {
				// Fetches only if some list is missing; if all three are already set, the task
				// returns true without fetching.
				if (null == evGrigna || null == evValtellina || null == evOrobie) {
					evGrigna = EventsHelper
							.getEventi(getActivity(), App.EXTRA_EVENTI_LC_BASE, App.EXTRA_EVENTI_GRIGNA,
									new String[0], new String[0], AppConfig.EVENTI_DATE_FILTER,
									new EventsHelper.CustomAbortCallback() {
										@Override
										public boolean hasAborted() {
											return isCancelled();
										}
									});
					evOrobie = EventsHelper
							.getEventi(getActivity(), App.EXTRA_EVENTI_BG_BASE, App.EXTRA_EVENTI_BG,
									new String[0], App.EXTRA_EVENTI_BG_OROBIE, AppConfig.EVENTI_DATE_FILTER,
									new EventsHelper.CustomAbortCallback() {
										@Override
										public boolean hasAborted() {
											return isCancelled();
										}
									});
					evValtellina = EventsHelper
							.getEventi(getActivity(), App.EXTRA_EVENTI_LC_BASE, App.EXTRA_EVENTI_LC,
									App.EXTRA_EVENTI_LC_VALTELLINA, new String[0], AppConfig.EVENTI_DATE_FILTER,
									new EventsHelper.CustomAbortCallback() {
										@Override
										public boolean hasAborted() {
											return isCancelled();
										}
									});

					// Replaces the shared cache and its timestamp only when all three fetches
					// succeeded, storing Grigna, Valtellina and Orobie events in that order.
					if (null != evGrigna && null != evValtellina && null != evOrobie) {
						//salva tutti gli eventi in cache
						EventsHelper.contents = new ArrayList<Evento>();
						EventsHelper.contents.addAll(evGrigna);
						EventsHelper.contents.addAll(evValtellina);
						EventsHelper.contents.addAll(evOrobie);

						//salva il timestamp dell'elenco in cache
						EventsHelper.contentsTS = System.currentTimeMillis();
					}
				}

				return null != evGrigna && null != evValtellina && null != evOrobie;
			}

			@Override
			protected void onPostExecute(final Boolean result) {
				// On failure the progress bar becomes invisible and the content stays hidden;
				// because the bar is no longer visible, onResume will not retry.
				if (!result) {
					getView().findViewById(R.id.prgBar).setVisibility(View.INVISIBLE);
					Toast.makeText(getActivity(), R.string.event_load_error, Toast.LENGTH_LONG).show();
				} else {
					sdpGrigna.clear();
					sdpGrigna.addAll(evGrigna);
					sdpOrobie.clear();
					sdpOrobie.addAll(evOrobie);
					sdpValtellina.clear();
					sdpValtellina.addAll(evValtellina);

					((ListView) getView().findViewById(R.id.lvList1)).setAdapter(sdpOrobie);
					((ListView) getView().findViewById(R.id.lvList2)).setAdapter(sdpGrigna);
					((ListView) getView().findViewById(R.id.lvList3)).setAdapter(sdpValtellina);

					getView().findViewById(R.id.prgBar).setVisibility(View.GONE);
					getView().findViewById(R.id.rootContent).setVisibility(View.VISIBLE);
				}

				// Clearing the field marks the load as finished, so onResume does not start it
				// again.
				asLd = null;
			}
		};
		asLd.execute();
	}

	protected void openDetail(final Evento ev) {
		Fragment frg = App.navigation.getEventiDetailFrag();

		Bundle b = new Bundle();
		// The detail fragment receives the event as a serializable argument under the key evento.
		b.putSerializable("evento", ev);
		frg.setArguments(b);

		FragmentHelpers.changeFragmentWithBack(getFragmentManager(), frg);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != asLd) {
			// cancel(true) may interrupt the fetch, and the abort callbacks passed to getEventi
			// return isCancelled(). A cancelled task skips onPostExecute, so the field is cleared
			// here, and the progress bar stays visible for onResume to notice.
			asLd.cancel(true);
			asLd = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A load cancelled in onPause leaves the progress bar shown; it starts again here.
		if (null == asLd && getView().findViewById(R.id.prgBar).getVisibility() == View.VISIBLE)
			loadData();
	}
}
