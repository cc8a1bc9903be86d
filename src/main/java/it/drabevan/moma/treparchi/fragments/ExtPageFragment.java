package it.drabevan.moma.treparchi.fragments;

/** A static page from the asset named in argument "extPage" (credits.json, univ.json). */
public class ExtPageFragment extends StaticPageFragment {
}
