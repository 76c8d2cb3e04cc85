/*
 * Holds one party's privacy policy, EULA and partners links, and checks that all three look like
 * web addresses using Android's WEB_URL pattern.
 */
package com.calldorado.optin.model;

import android.util.Patterns;

public class Urls extends GlobalParcelable
{

    private String privacyPolicy;
    private String eula;
    private String partners;

    public Urls()
    {

    }

    /**
     * Values are stored as given without checks; whether they are usable is judged only later, by
     * hasValidUrls.
     */
    public Urls(String privacyPolicy, String eula, String partners)
    {
        this.privacyPolicy = privacyPolicy;
        this.eula = eula;
        this.partners = partners;
    }

    public String getEula()
    {
        return eula;
    }

    public String getPartners()
    {
        return partners;
    }

    public String getPrivacyPolicy()
    {
        return privacyPolicy;
    }

    /**
     * Each field must match Patterns.WEB_URL in full (matches, not find), so a link with trailing
     * text fails. A null field makes matcher throw, and all three fields are matched before the
     * results are combined.
     */
    public boolean hasValidUrls()
    {
        boolean eulaIsValid = Patterns.WEB_URL.matcher(eula).matches();
        boolean privacyPolicyIsValid = Patterns.WEB_URL.matcher(privacyPolicy).matches();
        boolean partnersIsValid = Patterns.WEB_URL.matcher(partners).matches();

        return eulaIsValid && privacyPolicyIsValid && partnersIsValid;
    }

    public void setEula(String eula)
    {
        this.eula = eula;
    }

    public void setPartners(String partners)
    {
        this.partners = partners;
    }

    public void setPrivacyPolicy(String privacyPolicy)
    {
        this.privacyPolicy = privacyPolicy;
    }

    @Override
    public String toString()
    {
        return "urls {\n" +
                "            privacyPolicy=" + privacyPolicy +
                "\n            eula=" + eula +
                "\n            partners=" + partners +
                "\n        }";
    }

    public String toStringOneLiner()
    {
        return " urls{" +
                "privacyPolicy=" + privacyPolicy +
                ",eula=" + eula +
                ",partners=" + partners +
                '}';
    }
}
