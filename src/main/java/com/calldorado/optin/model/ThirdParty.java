/*
 * Holds one third party's consent record: a name and urls set at construction, plus an Acceptance
 * object and two flags that the setters change. It is Serializable through GlobalParcelable, so it
 * can travel in intent extras and in Gson JSON. The no-argument constructor leaves name and urls
 * null.
 */
package com.calldorado.optin.model;

/**
 * A third party the user gives consent to: its name, its legal urls, the acceptance and the
 * "later" / "never again" answers.
 */
public class ThirdParty extends GlobalParcelable
{

    private String name;
    private Urls urls;
    /**
     * Each record starts with its own fresh Acceptance. setAcceptance can replace it with null,
     * and toStringOneLiner handles that case.
     */
    private Acceptance acceptance = new Acceptance();
    /**
     * Both flags start false, which means neither "later" nor "never again" was chosen.
     */
    private boolean consentLater = false;
    private boolean consentNeverAgain = false;

    public ThirdParty()
    {

    }

    public ThirdParty(String name, Urls urls)
    {
        this.name = name;
        this.urls = urls;
    }

    public String getName()
    {
        return name;
    }

    public Urls getUrls()
    {
        return urls;
    }

    public Acceptance getAcceptance()
    {
        return acceptance;
    }

    public void setAcceptance(Acceptance acceptance)
    {
        this.acceptance = acceptance;
    }

    public boolean isConsentLater()
    {
        return consentLater;
    }

    public void setConsentLater(boolean consentLater)
    {
        this.consentLater = consentLater;
    }

    public boolean isConsentNeverAgain()
    {
        return consentNeverAgain;
    }

    public void setConsentNeverAgain(boolean consentNeverAgain)
    {
        this.consentNeverAgain = consentNeverAgain;
    }

    @Override
    public String toString()
    {
        // Multi-line form. A null urls or acceptance prints as null through string concatenation,
        // with no exception.
        return "thirdParty {\n" +
                "        name=" + name +
                "\n        urls=" + urls +
                "\n        " + acceptance +
                "\n        consentLater=" + consentLater +
                "\n        consentNeverAgain=" + consentNeverAgain +
                "\n    }";
    }

    /**
     * Single-line form. It calls methods on urls and acceptance, so it checks each for null and
     * prints urls=null or acceptance=null instead of throwing.
     */
    public String toStringOneLiner()
    {
        return " thirdParty{" +
                "name=" + name +
                "," + (urls != null ? urls.toStringOneLiner() : "urls=null") +
                "," + (acceptance != null ? acceptance.toStringOneLiner() : "acceptance=null") +
                ",consentLater=" + consentLater +
                ",consentNeverAgain=" + consentNeverAgain +
                '}';
    }
}
