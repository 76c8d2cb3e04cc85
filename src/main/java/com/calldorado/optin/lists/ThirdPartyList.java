/*
 * Keeps the third parties whose consent the opt-in flow tracks, and stores them in preferences as
 * one Gson JSON string through restoreListFromPref and saveListToPref. Lookups scan in list order
 * and return the first match or null, and the containsThirdparty checks are built on those
 * lookups. The bulk setters overwrite the same flag or acceptance on every entry. They write
 * nothing to preferences themselves, so a change is stored only when the list is passed to
 * saveListToPref again.
 */
package com.calldorado.optin.lists;

import android.content.Context;
import android.util.Log;

import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.model.Acceptance;
import com.calldorado.optin.model.ThirdParty;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ThirdPartyList extends ArrayList<ThirdParty>
{
    private static final String TAG = "ThirdPartyList";

    public static ThirdPartyList restoreListFromPref(Context context)
    {
        String json = OptinPrefs.getInstance(context).getThirdPartyList();

        // A null stored string yields an empty list rather than null, so callers can iterate
        // straight away.
        return json != null ? new Gson().fromJson(json, ThirdPartyList.class) : new ThirdPartyList();
    }

    public static void saveListToPref(Context context, ThirdPartyList list)
    {
        Log.d(TAG, "saveListToPref " + list);

        // Gson writes the list as a JSON array of its ThirdParty entries. Reading it back through
        // restoreListFromPref builds a new list of new objects rather than returning these
        // instances.
        String json = new Gson().toJson(list);
        OptinPrefs.getInstance(context).setThirdPartyList(json);
    }

    public boolean containsThirdpartyLater()
    {
        return getThirdPartyConsentLater() != null;
    }

    public boolean containsThirdpartyNeverAsk()
    {
        return getThirdPartyConsentNeverAsk() != null;
    }

    public ThirdParty getThirdPartyByName(String name)
    {
        ThirdParty thirdParty = null;

        for (ThirdParty currentParty : this)
        {
            // equals is called on each stored name, so a null argument never matches, while an
            // entry whose name is null throws.
            if (currentParty.getName().equals(name))
            {
                thirdParty = currentParty;
                break;
            }
        }

        return thirdParty;
    }

    public ThirdParty getThirdPartyConsentLater()
    {
        ThirdParty thirdParty = null;

        for (ThirdParty currentParty : this)
        {
            if (currentParty.isConsentLater())
            {
                thirdParty = currentParty;
                break;
            }
        }

        return thirdParty;
    }

    public ThirdParty getThirdPartyConsentNeverAsk()
    {
        ThirdParty thirdParty = null;

        for (ThirdParty currentParty : this)
        {
            if (currentParty.isConsentNeverAgain())
            {
                thirdParty = currentParty;
                break;
            }
        }

        return thirdParty;
    }

    /**
     * Entries with null urls are skipped. hasValidUrls needs all three links to match, so a party
     * with only some valid links is passed over.
     */
    public ThirdParty getThirdPartyWithFirstValidUrls()
    {
        for (ThirdParty currentParty : this)
        {
            if (currentParty.getUrls() != null && currentParty.getUrls().hasValidUrls())
            {
                return currentParty;
            }
        }

        return null;
    }

    public boolean hasConsentFromAllThirdParty()
    {
        // Starts true, so an empty list reports consent from all. Each entry needs both privacy
        // policy and EULA accepted, and the loop stops at the first entry lacking either:
        // [granted, denied, granted] returns false after the second entry.
        boolean hasConsentFromAll = true;

        for (ThirdParty thirdParty : this)
        {
            hasConsentFromAll = thirdParty.getAcceptance().hasCombinedConsentBeenGranted();

            if (!hasConsentFromAll)
            {
                break;
            }
        }

        return hasConsentFromAll;
    }

    /**
     * Same answer as containsThirdpartyLater, written as a direct scan instead of going through
     * getThirdPartyConsentLater.
     */
    public boolean hasThirdPartyConsentLater()
    {
        for (ThirdParty thirdParty : this)
        {
            if (thirdParty.isConsentLater())
            {
                return true;
            }
        }

        return false;
    }

    public void setAllThirdPartiesAcceptance(boolean accepted)
    {
        Log.d(TAG, "setAllThirdPartiesAcceptance " + accepted);

        for (ThirdParty thirdParty : this)
        {
            // A fresh Acceptance sets privacy policy and EULA to the same value and replaces any
            // earlier choice made per document.
            thirdParty.setAcceptance(new Acceptance(accepted, accepted));
        }
    }

    public void setAllThirdPartiesConsentLater(boolean consentLater)
    {
        for (ThirdParty thirdParty : this)
        {
            thirdParty.setConsentLater(consentLater);
        }
    }

    public void setAllThirdPartiesConsentNeverAsk(boolean consentNeverAsk)
    {
        for (ThirdParty thirdParty : this)
        {
            thirdParty.setConsentNeverAgain(consentNeverAsk);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append(TAG + " {\n");

        for (ThirdParty party : this)
        {
            sb.append("    " + party.toString() + "\n");
        }

        sb.append("}\n");

        return sb.toString();
    }

    public String toStringOneLiner()
    {
        StringBuilder sb = new StringBuilder();
        // Entries follow the opening brace directly, and each is followed by a newline, so n
        // parties give n line breaks before the closing brace.
        sb.append(TAG + " {");

        for (ThirdParty thirdParty : this)
        {
            sb.append(thirdParty.toStringOneLiner());
            sb.append("\n");
        }

        sb.append("}");

        return sb.toString();
    }
}
