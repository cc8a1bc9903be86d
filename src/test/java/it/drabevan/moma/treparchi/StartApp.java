/*
 * Runs the real launch path end to end and prints the main screen instead of asserting.
 */
package it.drabevan.moma.treparchi;

import static org.robolectric.Shadows.shadowOf;

import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.drabevan.toskel.data.model.PubblicazioneLite;

/** The README's start: the host launches the unpacker, follows it to the main screen and prints it. */
public class StartApp extends AppHarness {

	@Test
	public void run() throws Exception {
		final UnpackerActivity unpacker = Robolectric.buildActivity(UnpackerActivity.class).setup().get();
		// The unpacker finishes itself when done, and its next started intent is used to build
		// MainActivity as on a real launch.
		waitFor(() -> unpacker.isFinishing());
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(unpacker).getNextStartedActivity()).setup().get();
		// lvList exists only once the fragment has a view, so both the view and its adapter are
		// waited for.
		waitFor(() -> view(R.id.lvList) != null && ((ListView) view(R.id.lvList)).getAdapter() != null);
		ListView list = (ListView) view(R.id.lvList);
		System.out.println(main.getTitle() + " - " + ((TextView) view(R.id.txtTitle)).getText());
		// Prints each publication's name in list order.
		for (int i = 0; i < list.getCount(); i++)
			System.out.println("  " + ((PubblicazioneLite) list.getItemAtPosition(i)).getNome());
	}
}
