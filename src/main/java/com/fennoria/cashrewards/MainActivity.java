/*
 * Hosts one fragment at a time in fragment_container. Each bottom-navigation selection builds a
 * new fragment and replaces the current one, so a tab's fields start fresh every time it is shown.
 */
package com.fennoria.cashrewards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fennoria.cashrewards.Fragments.HomeFragment;
import com.fennoria.cashrewards.Fragments.ImportantFragment;
import com.fennoria.cashrewards.Fragments.UsersFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen: Inicio, Ganadores and Recompensas, switched by the bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Any item other than Ganadores and Recompensas, Inicio included, falls to the else branch
        // and shows HomeFragment; returning true marks the item as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_ganadores) {
                mostrar(new UsersFragment());
            } else if (item.getItemId() == R.id.nav_recompensas) {
                mostrar(new ImportantFragment());
            } else {
                mostrar(new HomeFragment());
            }
            return true;
        });

        // Only on a first start: after recreation the FragmentManager restores the fragment it
        // held, and replacing it here would discard it.
        if (savedInstanceState == null) {
            mostrar(new HomeFragment());
        }
    }

    private void mostrar(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
