/*
 * Asks the user for ad consent through Google's consent SDK. ShowAlertGDPR first requests a
 * consent status update for the publisher ID. It then builds a form that links the privacy policy
 * URL and offers personalized, non-personalized and ad-free choices, and starts loading it. The
 * form is kept in a field so that the load listener can reach it and show it.
 */
package anime.puzzle.com.narutoshippuden.utilities;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class GDPR {
    private ConsentForm form;
    private Context context;

    public GDPR(Context context) {
        this.context = context;
    }

    public void ShowAlertGDPR() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        final String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        // The status request reports back through this listener, and the method goes on to build
        // and load the form without waiting for the result.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        // User's consent status successfully updated.
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        // User's consent status failed to update.
                    }
                });
        URL privacyUrl = null;
        try {
            // If PRIVACY_POLICY is not a valid URL, the stack trace is printed and privacyUrl
            // stays null when it reaches the builder.
            privacyUrl = new URL(AppConstants.PRIVACY_POLICY);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // Loading runs asynchronously; onConsentFormLoaded, and so show, fires only after it
        // completes.
        form.load();
    }

}
