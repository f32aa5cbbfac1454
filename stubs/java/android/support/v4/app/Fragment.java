// Stand-in for the Android support library (support-fragment): Fragment, on the framework's Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The framework drives the lifecycle; each step is handed on under the library's short name. */
public class Fragment extends android.app.Fragment {

    /** The arguments. */
    public Bundle p;

    /** setArguments. */
    public void e(Bundle args) {
        setArguments(args);
        p = args;
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The view from a(LayoutInflater, ViewGroup, Bundle) exists. */
    public void a(View view) {
    }

    /** onDestroyView. */
    public void q() {
    }

    /** getContext. */
    public final Context g() {
        return getContext();
    }

    /** getActivity. */
    public final Activity h() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = getArguments();
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        q();
    }
}
