/*
 * Binds Chapter items to rows inflated from item_chapter that show the chapter name. A tap passes
 * the chapter's download link, name and id to the MoveToReader handed in at construction.
 * BooksTest checks that these arrive in the reader's intent as its file path, file name and
 * chapter id.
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
import ek.ghntachakra100.model.Chapter;

import java.util.ArrayList;

/**
 * One cell per chapter showing its name. A tap hands the chapter's link, name and id on.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {

    /**
     * Called for a tapped chapter: file is the download link, fileName the chapter name shown and
     * chapterID the chapter's id.
     */
    public interface MoveToReader {
        void onClick(String file, String fileName, long chapterID);
    }

    private Context context;
    private ArrayList<Chapter> chapters;
    private MoveToReader moveToReader;

    public ChapterAdapter(Context context, ArrayList<Chapter> chapters, MoveToReader moveToReader) {
        this.context = context;
        this.chapters = chapters;
        this.moveToReader = moveToReader;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The chapter is captured for the listener. Setting the listener on each bind replaces the
        // one a recycled holder had, so a tap matches the row shown.
        final Chapter chapter = chapters.get(position);
        holder.tvChapterName.setText(chapter.getChapterName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToReader.onClick(chapter.getDownloadLink(), chapter.getChapterName(), chapter.getChapterID());
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvChapterName;

        ViewHolder(View itemView) {
            super(itemView);
            tvChapterName = itemView.findViewById(R.id.tvChapterName);
        }
    }
}
