package callid.name.announcer;

import androidx.appcompat.app.AppCompatActivity;

// TEMPORARY (geofence worktree only): stands in for the app shell's MainActivity, which is excluded here.
public class MainActivity extends AppCompatActivity {
    public static boolean skipRationale = true;
}
