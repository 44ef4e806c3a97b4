/*
 * Binds NoteMdl items to rows inflated from item_note that show title and details. Both taps go
 * through one LoadUrl callback and are told apart by a CONSTANT action: SELECT for the row and
 * DELETE for its delete button. In NotesTest, SELECT leads to an edit dialog and DELETE to a
 * confirmation before anything is removed.
 */
package ek.ghntachakra100.first;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ek.ghntachakra100.R;
import ek.ghntachakra100.noteDB.NoteMdl;
import ek.ghntachakra100.utilities.CONSTANT;
import ek.ghntachakra100.utilities.LoadUrl;

import java.util.ArrayList;

/**
 * One row per note. A tap on the row selects the note, its delete button asks to delete it.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {

    private Context context;
    private ArrayList<NoteMdl> notes;
    private LoadUrl loadUrl;

    public NoteAdapter(Context context, ArrayList<NoteMdl> notes, LoadUrl loadUrl) {
        this.context = context;
        this.notes = notes;
        this.loadUrl = loadUrl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final NoteMdl note = notes.get(position);
        holder.tvTitle.setText(note.getTitle());
        holder.tvDetails.setText(note.getDetails());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole note goes along, giving the handler its title and details as well as
                // its id.
                loadUrl.noteId(CONSTANT.SELECT, note);
            }
        });
        // The button handles its own click, so a tap on it does not also fire the row's SELECT.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrl.noteId(CONSTANT.DELETE, note);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDetails;
        View btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
