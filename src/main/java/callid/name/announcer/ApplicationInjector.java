/*
 * Declares one injection hook, which receives the CNAApplication instance to fill.
 */
package callid.name.announcer;

public interface ApplicationInjector {

    void injectApplication(CNAApplication cnaApplication);

}
