/*
 * Supplies the base unpacker's deploy step, copying the data database out of the assets through
 * InitHelpers, and names MainActivity as its main activity.
 */
package it.drabevan.moma.treparchi;

import it.drabevan.libs.midahelpers.InitHelpers;
import it.drabevan.toskel.data.App;
import it.drabevan.toskel.data.AppConfig;

public class UnpackerActivity extends it.drabevan.toskel.UnpackerActivity {

    @Override
    protected boolean deployFile() {
        // Esegue il deploy dei file disponibili come assets
        InitHelpers.deployFilefromAsset(this, App.shPrefs, AppConfig.DATA_DB);
        // Always reports success.
        return true;
    }

    @Override
    protected Class<? extends MainActivity> getMainActivity() { return MainActivity.class; }

}
