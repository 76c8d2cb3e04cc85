package com.raltatia

/**
 * The scheduled task a trigger is asked about.
 */
class Event2
