/*
 * Checks two public entry points of Phenotype under Robolectric: the content URI it builds from a
 * name, and the client that its builder creates.
 */
package com.google.android.gms.phenotype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.phenotype.zze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhenotypeTest {

    @Test
    public void uriEncodesTheNameAfterTheAuthority() {
        // The whole name becomes one encoded path segment, so its space turns into %20 and its
        // slash into %2F instead of starting a new segment.
        assertEquals(Uri.parse("content://com.google.android.gms.phenotype/com.example%20app%2Fflags"),
          Phenotype.getContentProviderUri("com.example app/flags"));
        // An empty name leaves only the authority root with its trailing slash.
        assertEquals(Uri.parse("content://com.google.android.gms.phenotype/"), Phenotype.getContentProviderUri(""));
    }

    /**
     * No-op callbacks that fill both listener arguments of buildClient. LineChartExample reuses
     * them, which is why the class is public and static.
     */
    public static class Callbacks implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener {
        public void onConnected(Bundle hint) {
        }

        public void onConnectionSuspended(int cause) {
        }

        public void onConnectionFailed(ConnectionResult result) {
        }
    }

    @Test
    public void builderBuildsThePhenotypeClient() {
        Callbacks callbacks = new Callbacks();
        zze client = Phenotype.CLIENT_BUILDER.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
          ClientSettings.createDefault(RuntimeEnvironment.getApplication()), null, callbacks, callbacks);
        // Building the client does not connect it.
        assertFalse(client.isConnected());
    }
}
