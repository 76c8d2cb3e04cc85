/*
 * Records whether the privacy policy and the EULA were accepted, both false until set, and reports
 * combined consent only when both are true.
 */
package com.calldorado.optin.model;

public class Acceptance extends GlobalParcelable
{

    private boolean privacyPolicyAccepted = false;
    private boolean eulaAccepted = false;

    /**
     * Keeps both flags at their false defaults, so Gson, which can build objects through this
     * constructor, leaves absent fields as not accepted.
     */
    public Acceptance()
    {

    }

    public Acceptance(boolean privacyPolicyAccepted, boolean eulaAccepted)
    {
        this.privacyPolicyAccepted = privacyPolicyAccepted;
        this.eulaAccepted = eulaAccepted;
    }

    /**
     * Both flags must be true: (true, false) gives false.
     * ThirdPartyList.hasConsentFromAllThirdParty applies this test to each entry.
     */
    public boolean hasCombinedConsentBeenGranted()
    {
        return privacyPolicyAccepted && eulaAccepted;
    }

    public boolean isEulaAccepted()
    {
        return eulaAccepted;
    }

    public boolean isPrivacyPolicyAccepted()
    {
        return privacyPolicyAccepted;
    }

    public void setEulaAccepted(boolean eulaAccepted)
    {
        this.eulaAccepted = eulaAccepted;
    }

    public void setPrivacyPolicyAccepted(boolean privacyPolicyAccepted)
    {
        this.privacyPolicyAccepted = privacyPolicyAccepted;
    }

    @Override
    public String toString()
    {
        return "acceptance {\n" +
                "            privacyPolicyAccepted=" + privacyPolicyAccepted +
                "\n            eulaAccepted=" + eulaAccepted +
                "\n        }";
    }

    public String toStringOneLiner()
    {
        return " acceptance{" +
                "privacyPolicyAccepted=" + privacyPolicyAccepted +
                ",eulaAccepted=" + eulaAccepted +
                '}';
    }
}
