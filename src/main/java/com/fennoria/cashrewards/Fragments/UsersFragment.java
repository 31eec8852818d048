package com.fennoria.cashrewards.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fennoria.cashrewards.Adapters.UserListAdapter;
import com.fennoria.cashrewards.Models.UsersModel;
import com.fennoria.cashrewards.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every child of the Winners node, with a count in the heading.
 */
public class UsersFragment extends Fragment {

    //Instancia RecyclerView
    private RecyclerView recyclerView;

    //Instancia UserListAdapter
    private UserListAdapter usersAdapter;

    //Lista de UsersModel
    private List<UsersModel> userList;

    private TextView numGanadores;

    private EditText searchUserEt;

    private Dialog progressDialogThreeBounce;

    private ValueEventListener winnersListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_users, container, false);

        initThreeBounce();
        // The loading dialog cannot be cancelled and is dismissed once Winners is read, or its read
        // fails.
        progressDialogThreeBounce.show();

        recyclerView = view.findViewById(R.id.result_list);
        // Item changes never resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        numGanadores = view.findViewById(R.id.heading_label);

        //Recibir Lista de Usuarios
        userList = new ArrayList<>();

        //Inicializamos UserAdapter
        usersAdapter = new UserListAdapter(getContext(), userList);

        //Seteamos el Adapter
        recyclerView.setAdapter(usersAdapter);

        // Called after the adapter is attached, because the listener fills userList, the same list
        // the adapter reads.
        getAllUsers();

        return view;
    }

    private void initThreeBounce() {

        progressDialogThreeBounce = new Dialog(getContext());
        // requestWindowFeature must come before setContentView, or the window throws.
        progressDialogThreeBounce.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background leaves only the loading layout visible.
        progressDialogThreeBounce.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialogThreeBounce.setContentView(R.layout.layout_loading_three_bounce);
        progressDialogThreeBounce.setCancelable(false);
    }

    //Obtenemos los ganadores del nodo Winners en Firebase
    private void getAllUsers() {

        //Conectarse al nodo donde quiero obtener los datos
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Winners");

        // This reruns on every change to Winners, until onDestroyView. The list is cleared first, so
        // earlier entries are not duplicated.
        winnersListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                //cuando consiga los datos cleareo la lista
                userList.clear();

                if (snapshot.exists()) {
                    for (DataSnapshot ds : snapshot.getChildren()) {

                        //Obtenemos los datos desde el UsersModel
                        UsersModel modelUsuario = ds.getValue(UsersModel.class);

                        //Pasamos los datos al Array
                        userList.add(modelUsuario);

                        // Updated for each child, so the final text equals the child count. For
                        // example, three winners give "Ganadores (3)".
                        numGanadores.setText("Ganadores (" + userList.size() + ")");

                        // Dismisses on the first child. Later calls on the already dismissed
                        // dialog have no effect.
                        progressDialogThreeBounce.dismiss();

                    }
                } else {
                    numGanadores.setText("Ganadores (0)");
                    progressDialogThreeBounce.dismiss();
                }

                //Notificamos los cambios al Adapter
                usersAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialogThreeBounce.dismiss();
                Toast.makeText(getContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseDatabase.getInstance().getReference("Winners").removeEventListener(winnersListener);
    }


}
