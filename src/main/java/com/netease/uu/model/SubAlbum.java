/*
 * An Album subclass that also carries an image URL and labels, parsed through the same annotations
 * and parcelled in its own layout. Its isValid is stricter on category, accepting only NORMAL and
 * RECOMMEND, but looser on content, returning true even when no brief survives filtering. Its
 * parcel layout repeats Album's five fields in the same order and appends imageUrl and labels.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.a_2;
import com.google.gson.a.c;
import com.netease.ps.framework.e.f;
import com.netease.ps.framework.utils.p;
import com.netease.ps.framework.utils.v;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubAlbum extends Album implements Parcelable, f
{
    @a_2
    @c( a = "image" )
    public String imageUrl;

    @a_2
    @c( a = "tags" )
    public List<Label> labels;

    /**
     * Category is checked before id and title, so RANK or CATEGORY fails at once. After that,
     * labels and subAlbums are reassigned from v.a and every remaining path returns true.
     */
    @Override
    public boolean isValid()
    {
        if ( !( this.category == Category.NORMAL || this.category == Category.RECOMMEND ) )
        {
            return false;
        }
        if ( !v.a( id, title ) )
        {
            return false;
        }

        labels = v.a( labels );
        subAlbums = v.a( subAlbums );

        // Unlike Album.isValid, a missing list becomes empty and still passes. The filtering below
        // only removes briefs and sets albumId on the ones it keeps.
        if ( briefList == null )
        {
            briefList = new ArrayList<>();
            return true;
        }

        // filter the invalid briefList.
        Iterator<GameBrief> iterator = briefList.iterator();
        while ( iterator.hasNext() )
        {
            GameBrief element = iterator.next();
            if ( !v.a( element ) )
            {
                iterator.remove();
            }
            else
            {
                element.albumId = id;
            }
        }

        return true;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        SubAlbum subAlbum = (SubAlbum) o;

        return this.category == subAlbum.category && p.a( id, subAlbum.id ) && p.a( title, subAlbum.title )
                && p.a( imageUrl, subAlbum.imageUrl ) && p.a( labels, subAlbum.labels )
                && p.a( briefList, subAlbum.briefList );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The private Parcel constructor reads these seven values in this same sequence, so both must
     * change together.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( this.id );
        dest.writeString( this.title );
        dest.writeInt( this.category );
        dest.writeTypedList( this.briefList );
        dest.writeTypedList( this.subAlbums );
        dest.writeString( this.imageUrl );
        dest.writeTypedList( this.labels );
    }

    private SubAlbum( Parcel in )
    {
        this.id = in.readString();
        this.title = in.readString();
        this.category = in.readInt();
        this.briefList = in.createTypedArrayList( GameBrief.CREATOR );
        // Nested entries are rebuilt with SubAlbum.CREATOR, so they keep their image and labels.
        this.subAlbums = in.createTypedArrayList( SubAlbum.CREATOR );
        this.imageUrl = in.readString();
        this.labels = in.createTypedArrayList( Label.CREATOR );
    }

    public static final Creator<SubAlbum> CREATOR = new Creator<SubAlbum>()
    {
        @Override
        public SubAlbum createFromParcel( Parcel source )
        {
            return new SubAlbum( source );
        }

        @Override
        public SubAlbum[] newArray( int size )
        {
            return new SubAlbum[size];
        }
    };
}
