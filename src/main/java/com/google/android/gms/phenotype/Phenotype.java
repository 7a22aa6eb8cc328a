/*
 * Holds the Phenotype API's client key and client builder, and builds content URIs under the
 * phenotype provider authority of Google Play services. The private constructor keeps the class
 * from being instantiated.
 */
package com.google.android.gms.phenotype;

import android.net.Uri;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.phenotype.zzd;
import com.google.android.gms.internal.phenotype.zze;

@KeepForSdk
public final class Phenotype {
   public static final Api.ClientKey<zze> CLIENT_KEY = new Api.ClientKey();
   public static final Api.AbstractClientBuilder<zze, Api.ApiOptions.NoOptions> CLIENT_BUILDER = new zzl();

   private Phenotype() {
   }

   @KeepForSdk
   public static Uri getContentProviderUri(String name) {
      // The name is URI-encoded and appended to the base path; an empty name gives the base URI
      // itself.
      String encoded = String.valueOf(Uri.encode(name));
      if (encoded.length() != 0) {
         return Uri.parse("content://com.google.android.gms.phenotype/".concat(encoded));
      } else {
         return Uri.parse("content://com.google.android.gms.phenotype/");
      }
   }

   static {
      new Api("Phenotype.API", CLIENT_BUILDER, CLIENT_KEY);
      new zzd();
   }
}
