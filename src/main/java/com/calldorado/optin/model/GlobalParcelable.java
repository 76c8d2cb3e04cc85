package com.calldorado.optin.model;

import java.io.Serializable;

/**
 * Base of the opt-in models that travel in intent extras (the third-party list in the opt-in
 * result) and in the Gson JSON kept in preferences.
 */
public abstract class GlobalParcelable implements Serializable
{
}
