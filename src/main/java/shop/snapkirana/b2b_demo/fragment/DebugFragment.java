package shop.snapkirana.b2b_demo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Shown by GridCategoryFragment when AppConfig.debugFlag is "true": the session and store the
 * app is working with and the server it talks to.
 */
public class DebugFragment extends Fragment {

    public DebugFragment() {

    }

    /**
     * The title is set on every resume, so coming back to this screen from another one puts it
     * back. The cast means the host activity must be MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.DebugTitle));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_debug, container, false);
        // Without this, onPrepareOptionsMenu is never called and the search action stays visible.
        setHasOptionsMenu(true);

        LoginPreferences session = new LoginPreferences(getActivity());
        TextView infoView = rootView.findViewById(R.id.debug_info_tv);
        // Built once per view, from the values AppConfig and the session hold at that moment. It
        // is not refreshed on resume.
        infoView.setText("Server: " + getString(R.string.domain_name)
                + "\nLogin type: " + AppConfig.selfType
                + "\nCustomer: " + session.getCustId()
                + "\nFSO: " + session.getFsoId()
                + "\nStore: " + AppConfig.storeNo + " " + AppConfig.storeName
                + "\nOrder type: " + AppConfig.orderType);

        // Cleared as NotificationsFragment does, so going back to the category grid shows the grid
        // instead of opening this screen again.
        AppConfig.debugFlag = "false";
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
    }
}
