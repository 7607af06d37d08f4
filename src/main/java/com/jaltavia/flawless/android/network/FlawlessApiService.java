/*
 * Declares the server's endpoints for Retrofit, which turns each method into a POST whose JSON
 * body is the argument serialized by Gson and whose path resolves against the base URL set in
 * ApiClient. An Observable emits the parsed reply and then completes, while a Single emits exactly
 * one reply or an error. Either kind starts the request only when subscribed, and again for each
 * new subscription. Non-success HTTP statuses arrive as errors, not as values.
 */
package com.jaltavia.flawless.android.network;

import com.jaltavia.flawless.android.request.ArtistRequest;
import com.jaltavia.flawless.android.request.BaseUserRequest;
import com.jaltavia.flawless.android.request.CityLocationRequest;
import com.jaltavia.flawless.android.request.EmailRequest;
import com.jaltavia.flawless.android.request.ItemRequest;
import com.jaltavia.flawless.android.request.LocaleRequest;
import com.jaltavia.flawless.android.request.LocationRequest;
import com.jaltavia.flawless.android.request.PageRequest;
import com.jaltavia.flawless.android.request.PhotoRequest;
import com.jaltavia.flawless.android.request.ProfileIdRequest;
import com.jaltavia.flawless.android.request.SearchRequest;
import com.jaltavia.flawless.android.request.TokenRequest;
import com.jaltavia.flawless.android.request.UserItemRequest;
import com.jaltavia.flawless.android.request.UserProfileRequest;
import com.jaltavia.flawless.android.model2.BannerResponse;
import com.jaltavia.flawless.android.model2.BaseResponse;
import com.jaltavia.flawless.android.model2.CategoryFeed;
import com.jaltavia.flawless.android.model2.GroupsResponse;
import com.jaltavia.flawless.android.model2.ImageResponse;
import com.jaltavia.flawless.android.model2.ItemsResponse;
import com.jaltavia.flawless.android.model2.Magazine;
import com.jaltavia.flawless.android.model2.PhotoListResponse;
import com.jaltavia.flawless.android.model2.ProductResponse;
import com.jaltavia.flawless.android.model2.ProductsResponse;
import com.jaltavia.flawless.android.model2.LocationsResponse;
import com.jaltavia.flawless.android.model2.ProfileResponse;
import com.jaltavia.flawless.android.model2.UserResponse;
import com.jaltavia.flawless.android.model.ItemLink;
import com.jaltavia.flawless.android.model.LoginRequest;
import com.jaltavia.flawless.android.model.PhotoColors;
import com.jaltavia.flawless.android.model.Post;
import com.jaltavia.flawless.android.model.ProfileSummary;
import com.jaltavia.flawless.android.model.Tagged;
import com.jaltavia.flawless.android.model.UserAccount;
import com.jaltavia.flawless.android.model.UserProfile;
import com.jaltavia.flawless.android.parcel.PageResponse;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;
import rx.Single;

/**
 * Paths have no leading slash, so they are appended to the base URL's path; a leading slash would
 * replace that path.
 */
public interface FlawlessApiService {
    /**
     * Onboarding
     */
    @POST("onboarding/")
    Observable<PageResponse> getOnboardingSurvey(@Body BaseUserRequest req);

    @POST("saveOnboarding/")
    Observable<BaseResponse> sendOnboardingAnswers(@Body UserProfileRequest req);

    /**
     * Article Feed
     */
    @POST("getSections/")
    Observable<Magazine> getDiscoverSections(@Body BaseUserRequest req);

    /**
     * Account Creation
     */
    @POST("login/")
    Observable<ProfileResponse> loginEmail(@Body LoginRequest req);

    @POST("notifyMe/")
    Observable<BaseResponse> notifyMe(@Body CityLocationRequest req);

    /**
     * The UserProfile model itself is the body, and the reply has the same ProfileResponse type as
     * loginEmail.
     */
    @POST("user/")
    Observable<ProfileResponse> createAccount(@Body UserProfile req);

    @POST("forgotPassword/")
    Observable<BaseResponse> forgotPassword(@Body EmailRequest req);

    /**
     * Declared as a Single so that ApiCalls.sendPushToken can subscribe PushTokenSubscriber, a
     * SingleSubscriber, to it.
     */
    @POST("updateAPN/")
    Single<BaseResponse> sendPushToken(@Body TokenRequest req);

    /**
     * Sends a form-encoded body with one field per parameter instead of JSON. The reply is typed
     * Object, so Gson yields maps, lists and plain values rather than a model class.
     */
    @FormUrlEncoded
    @POST("getReferralWelcome/")
    Observable<Object> getReferralWelcome(@Field("d1c7d6564b8317260f2bcbb15520671760f0dcd9") String value,
                                       @Field("referring_user_id") String userId);

    /**
     * My Stuff
     */
    @POST("getProfile/")
    Single<ProfileSummary> getUserProfile(@Body ProfileIdRequest req);

    @POST("getSettings/")
    Single<UserResponse> getUserSettings(@Body BaseUserRequest req);

    /**
     * The whole UserAccount is posted, and the reply is a BaseResponse, not the stored settings.
     */
    @POST("updateProfile/")
    Single<BaseResponse> updateUserSettings(@Body UserAccount acc);

    @POST("getCategories/")
    Single<CategoryFeed> getProductCategories(@Body BaseUserRequest req);

    /**
     * Both photo uploads take a Post body, but this one replies with a PhotoListResponse and
     * uploadProfilePhoto replies with an ImageResponse.
     */
    @POST("uploadUserPhoto/")
    Single<PhotoListResponse> uploadUserPhoto(@Body Post photo);

    @POST("uploadProfilePhoto/")
    Single<ImageResponse> uploadProfilePhoto(@Body Post photo);

    @POST("userPhotos/")
    Single<PhotoListResponse> getUserPhotos(@Body BaseUserRequest req);

    /**
     * Paged by a PageRequest, and it replies with the same PhotoListResponse type as
     * getUserPhotos.
     */
    @POST("my_colors/")
    Single<PhotoListResponse> getUserMatches(@Body PageRequest req);

    @POST("androidUpload/")
    Single<ImageResponse> uploadMatchPhoto(@Body PhotoColors req);

    @POST("deleteUserPhoto/")
    Single<BaseResponse> deleteUserPhoto(@Body PhotoRequest req);

    @POST("getLikedProducts/")
    Single<ProductResponse> getLikedProducts(@Body LocaleRequest req);

    @POST("getMyMUA/")
    Observable<BannerResponse> getMyMUA(@Body LocationRequest req);

    /**
     * Store Check-In
     */
    @POST("nearbyStores/")
    Observable<LocationsResponse> getNearbyStores(@Body LocationRequest req);

    @POST("artistVerify/")
    Observable<BaseResponse> checkInAtStore(@Body ArtistRequest req);

    /**
     * Discover
     */
    @POST("textSearch/")
    Observable<ProductsResponse> textSearch(@Body SearchRequest req);

    /**
     * Declared exactly like textSearch, with the same path, body and reply, so it too issues its
     * request only when subscribed.
     */
    @POST("textSearch/")
    Observable<ProductsResponse> textSearchSync(@Body SearchRequest req);

    @POST("search/")
    Single<ProductResponse> searchColors(@Body Tagged req);

    /**
     * Shares the search/ path with searchColors, but adds the collection id as a query parameter,
     * e.g. search/?collection=42, and posts a BaseUserRequest instead of a Tagged body.
     */
    @POST("search/")
    Observable<ProductResponse> searchCollection(@Query("collection") String collectionId,
                                                 @Body BaseUserRequest req);
    /**
     * Generic
     */
    @POST
    Single<GroupsResponse> getDiscoverGroups(@Url String url, @Body BaseUserRequest req);

    @POST
    Observable<ProductResponse> discoverProducts(@Url String url, @Body LocaleRequest req);

    /**
     * sendLike and unLike both post an ItemLink and reply with a BaseResponse, the type that
     * LikeSubscriber and UnlikeSubscriber read.
     */
    @POST("like/")
    Single<BaseResponse> sendLike(@Body ItemLink req);

    @POST("unlike/")
    Single<BaseResponse> unLike(@Body ItemLink req);

    /**
     * Replies with an ItemsResponse, the type GetItemSubscriber passes to an ItemCallback.
     */
    @POST("item/")
    Single<ItemsResponse> getItem(@Body UserItemRequest req);

    @POST("saveShare/")
    Single<BaseResponse> sendSaveShare(@Body ItemRequest req);
}
