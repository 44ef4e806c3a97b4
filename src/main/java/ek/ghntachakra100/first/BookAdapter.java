/*
 * Binds a list of SubBook items to rows inflated from item_book that show each book's name, and
 * reports the tapped book's id through the CallBack given at construction. The list is read on
 * every bind and count, so a caller that changes it must notify the adapter.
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
import ek.ghntachakra100.model.SubBook;
import ek.ghntachakra100.utilities.CallBack;

import java.util.ArrayList;

/**
 * One cell per sub-book showing its name. A tap hands the book's id to the CallBack.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SubBook> books;
    private CallBack callBack;

    public BookAdapter(Context context, ArrayList<SubBook> books, CallBack callBack) {
        this.context = context;
        this.books = books;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This is final so the click listener below captures the book of this bind. A recycled
        // holder gets a new listener on its next bind, so a tap reports the book the row shows.
        final SubBook book = books.get(position);
        holder.tvBookName.setText(book.getBookName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onClick(book.getBookId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvBookName;

        ViewHolder(View itemView) {
            super(itemView);
            tvBookName = itemView.findViewById(R.id.tvBookName);
        }
    }
}
