/*
 * Resumes collecting a payment method through the JackRabbitApi client by filling in the two
 * request hooks of CollectAsyncQueryJob, which receives the coroutine scope and the success and
 * failure callbacks.
 */
package com.stripe.stripeterminal.remotereadercontrollers

import com.stripe.core.crpcclient.CrpcResponse
import com.stripe.proto.api.sdk.CollectPaymentMethodRequest
import com.stripe.proto.api.sdk.CollectPaymentMethodResponse
import com.stripe.proto.api.sdk.JackRabbitApi
import com.stripe.proto.api.sdk.QueryPaymentMethodRequest
import com.stripe.proto.api.sdk.QueryPaymentMethodResponse
import com.stripe.proto.api.sdk.ResumeCollectPaymentMethodRequest
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import kotlinx.coroutines.CoroutineScope

internal class ResumePaymentJob(
  coroutineScope: CoroutineScope,
  callback: (PaymentMethodData) -> Unit,
  onFailure: (TerminalException) -> Unit,
  private val collectRequest: ResumeCollectPaymentMethodRequest,
  private val jackrabbitApiClient: JackRabbitApi,
) : CollectAsyncQueryJob<CollectPaymentMethodRequest, CollectPaymentMethodResponse>(
  coroutineScope,
  callback,
  onFailure,
) {
  /**
   * Sends the same stored collectRequest on every call, so repeated calls resume with identical
   * parameters.
   */
  override fun collectPaymentMethod(): CrpcResponse<CollectPaymentMethodResponse> {
    return jackrabbitApiClient.resumeCollectPaymentMethod(collectRequest)
  }

  /**
   * Builds a new QueryPaymentMethodRequest with no fields set on each call; nothing from
   * collectRequest goes into it.
   */
  override fun queryPaymentMethod(): CrpcResponse<QueryPaymentMethodResponse> {
    return jackrabbitApiClient.queryPaymentMethod(QueryPaymentMethodRequest())
  }
}
