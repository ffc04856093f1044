// Stand-in for AndroidX Fragment: the framework's fragment, hosted through getFragmentManager().
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
