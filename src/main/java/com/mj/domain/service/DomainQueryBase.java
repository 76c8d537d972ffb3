/*
 * Declares no members; DomainQueryService extends it.
 */
package com.mj.domain.service;

public class DomainQueryBase
{
}
