/*
 * Holds opt-in pages in list order and finds one by page name with a linear scan.
 */
package com.calldorado.optin.lists;

import com.calldorado.optin.pages.OptinPage;

import java.util.ArrayList;

public class PageList extends ArrayList<OptinPage>
{

    public OptinPage getPageByName(String name)
    {
        for (OptinPage currentPage : this)
        {
            // Each page's own name runs equals, so the first match wins, and a miss returns null.
            if (currentPage.getPageName().equals(name))
            {
                return currentPage;
            }
        }

        return null;
    }
}
