package callid.name.announcer;

// TEMPORARY (geofence worktree only): stands in for the app shell's CNAApplication, which is excluded here.
public class CNAApplication extends InjectedApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        com.google.firebase.FirebaseApp.initializeApp(this);
    }
}
