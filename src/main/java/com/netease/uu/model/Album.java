/*
 * Holds one album of game briefs parsed from a network response, with optional nested sub albums,
 * and can be passed between Android components as a Parcelable. isValid checks and normalizes the
 * parsed object by category, dropping briefs that fail v.a and stamping each kept brief with the
 * album id. copy builds a separate object through a Parcel round trip. extractGames walks the
 * album tree, sub albums first, and adds each brief's game and gid to sets the caller supplies.
 */
package com.netease.uu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.a_2;
import com.google.gson.a.c;
import com.netease.ps.framework.e.f;
import com.netease.ps.framework.utils.p;
import com.netease.ps.framework.utils.v;
import com.netease.uu.model.response.UUNetworkResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Album extends UUNetworkResponse implements Parcelable, f
{
    /**
     * Source-only int constants for the category field; UNKOWN (-1) stays in place until parsing
     * sets a value, and isValid rejects anything outside 0 to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category
    {
        int UNKOWN = -1;
        int RECOMMEND = 1;
        int CATEGORY = 3;
        int RANK = 2;
        int NORMAL = 0;
    }

    @a_2
    @c( a = "id" )
    public String id;

    @a_2
    @c( a = "title" )
    public String title;

    @a_2
    @c( a = "games" )
    public List<GameBrief> briefList;

    @a_2
    @c( a = "subs" )
    public List<SubAlbum> subAlbums;

    @a_2
    @c( a = "category" )
    public int category = Category.UNKOWN;

    public Album()
    {
    }

    public Album( String id )
    {
        this.id = id;
    }

    /**
     * NORMAL and RECOMMEND need at least one brief left after filtering, CATEGORY and RANK need a
     * non-empty subAlbums, and any other value, UNKOWN included, fails. For example, category 2
     * with two sub albums and no briefs passes, while category 0 whose three briefs all fail v.a
     * fails. The call also rewrites the lists it checks.
     */
    @Override
    public boolean isValid()
    {
        if ( !v.a( id, title ) ) return false;
        if ( category != Category.NORMAL && category != Category.RECOMMEND )
        {
            if ( category == Category.CATEGORY || category == Category.RANK )
            {
                briefList = v.a( briefList );
                subAlbums = v.a( subAlbums );
                // subAlbums must not be empty.
                return !subAlbums.isEmpty();
            }
            // something wrong.
            return false;
        }

        // A missing list is replaced by an empty one before failing, so briefList is non-null
        // after this return.
        if ( briefList == null )
        {
            briefList = new ArrayList<>();
            return false;
        }

        // filter the invalid briefList.
        Iterator<GameBrief> iterator = briefList.iterator();
        // Removing through the iterator allows deletion while looping; each brief that passes gets
        // albumId set to this album's id.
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

        // just to protect object integrity.
        subAlbums = v.a( subAlbums );
        // briefList must not be empty.
        return !briefList.isEmpty();
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        Album album = (Album) o;

        return category == album.category && p.a( id, album.id ) && p.a( title, album.title )
                && p.a( briefList, album.briefList )
                && p.a( subAlbums, album.subAlbums );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Parcel reads are positional, so the field order here must match the Parcel constructor below
     * exactly; a new field goes at the same position in both.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( this.id );
        dest.writeString( this.title );
        dest.writeInt( this.category );
        dest.writeTypedList( this.briefList );
        dest.writeTypedList( this.subAlbums );
    }

    protected Album( Parcel in )
    {
        this.id = in.readString();
        this.title = in.readString();
        this.category = in.readInt();
        this.briefList = in.createTypedArrayList( GameBrief.CREATOR );
        this.subAlbums = in.createTypedArrayList( SubAlbum.CREATOR );
    }

    public static final Creator<Album> CREATOR = new Creator<Album>()
    {
        @Override
        public Album createFromParcel( Parcel source )
        {
            return new Album( source );
        }

        @Override
        public Album[] newArray( int size )
        {
            return new Album[size];
        }
    };

    /**
     * The parcel is rewound to position 0 so the read starts at the first field, then recycled.
     * Because Album.CREATOR rebuilds it, the result is a plain Album; for a SubAlbum argument the
     * appended imageUrl and labels are not read back.
     */
    public static Album copy( Album from )
    {
        if ( from == null )
        {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        from.writeToParcel( parcel, 0 );
        parcel.setDataPosition( 0 );
        Album copy = Album.CREATOR.createFromParcel( parcel );
        parcel.recycle();
        return copy;
    }

    // collect the games and gids of this album and its sub albums.
    public void extractGames( Set<Game> games, Set<String> gids )
    {
        extractGames( this, games, gids );
    }

    // extract the games from the object.
    public static void extractGames( Album album, Set<Game> games, Set<String> gids )
    {
        if ( album == null )
        {
            return;
        }
        // Each SubAlbum is an Album, so this recursion reaches any depth of nesting; a null album
        // returns at once.
        if ( !p.a( album.subAlbums ) )
        {
            for ( SubAlbum subAlbum : album.subAlbums )
            {
                extractGames( subAlbum, games, gids );
            }
        }
        if ( !p.a( album.briefList ) )
        {
            for ( GameBrief b : album.briefList )
            {
                // The caller's sets decide whether a repeated game or gid is kept once; b.game is
                // dereferenced, so each brief must carry a game.
                games.add( b.game );
                gids.add( b.game.gid );
            }
        }
    }

    public enum SortMode
    {
        COMPREHENSIVE_MODE, LATEST_UPDATE_MODE
    }
}
